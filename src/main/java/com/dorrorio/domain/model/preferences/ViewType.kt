/*
 * Two-value choice between list and grid presentation.
 */
package com.dorrorio.domain.model.preferences

enum class ViewType {
    LIST,
    GRID,
}
