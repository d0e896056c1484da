/*
 * Distinguishes the phone and TV device kinds for startup.
 */
package com.dorrorio.domain.model.startup

enum class AndroidStartupPlatform {
    PHONE,
    TV
}
