/*
 * Decoder choices, each with a display code and an integer extension mode.
 */
package com.dorrorio.domain.model.player

import kotlinx.serialization.Serializable

@Serializable
enum class Decoder(val code: String, val extensionMode: Int) {
    HW("HW", 1),
    HWPlus("HW+", 2),
    SW("SW", 0)
}
