package com.dorrorio.tv.player.composables

/**
 * Which option panel is open on the TV player controls.
 */
enum class TvPlayerPanelType { AUDIO, SUBTITLES, QUALITY, SERVERS, EPISODES, ASPECT }
