/*
 * Turns status strings into constants through a map keyed by each constant's type string.
 */
package com.dorrorio.domain.model.servers

import android.util.Log

enum class ServerStatus(val type: String) {
    READY("ready"), WORKING("working"), DOWN("down");

    companion object {
        private val map = ServerStatus.entries.associateBy { it.type }
        fun fromString(value: String): ServerStatus {
            // Unmatched values, such as "Ready" with a capital, are logged and become READY.
            return map[value] ?: run {
                Log.e("ServerStatus", "No enum constant for value: $value")
                READY
            }
        }
    }
}
