package com.dravolix.xgetter.models

/**
 *
 * Data classes for built-in Cores
 *
 * @property lang Refers to the Media Language (i.e: @en for English Subtitle or Audio)
 *
 */
data class Track(val url: String, val lang: kotlin.String)
