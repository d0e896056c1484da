/*
 * Ranks Message importance, declared from highest to lowest.
 */
package com.dorrorio.domain.model.home

enum class MessagePriority {
    HIGH,
    NORMAL,
    LOW
}
