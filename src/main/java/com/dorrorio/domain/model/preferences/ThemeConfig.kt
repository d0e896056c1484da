/*
 * Three-way setting: follow the system, force off, or force on.
 */
package com.dorrorio.domain.model.preferences

enum class ThemeConfig {
    SYSTEM,
    OFF,
    ON,
}
