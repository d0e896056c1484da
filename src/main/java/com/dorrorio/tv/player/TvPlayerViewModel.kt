package com.dorrorio.tv.player

/** Autoplay countdown length in seconds. */
const val TV_AUTOPLAY_SECONDS = 10
