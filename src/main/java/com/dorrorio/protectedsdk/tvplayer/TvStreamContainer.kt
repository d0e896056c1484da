package com.dorrorio.protectedsdk.tvplayer

/** The container of a stream URL, which picks the Media3 source factory. */
enum class TvStreamContainer { HLS, DASH, PROGRESSIVE }
