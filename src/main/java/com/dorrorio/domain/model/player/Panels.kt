/*
 * Names the player panels, with None standing for no panel.
 */
package com.dorrorio.domain.model.player

enum class Panels {
    None,
    AudioSettings,
    PlaybackSpeed,
    Chapters,
    Decoders,
    Qualities,
    Episodes,
    Servers,
    More
}
