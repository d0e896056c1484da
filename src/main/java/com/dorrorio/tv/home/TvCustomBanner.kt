package com.dorrorio.tv.home

/**
 * Custom banner on the TV home screen. [imageUrl] is the image to show;
 * [link] is the banner's target, or null when there is none.
 */
data class TvCustomBanner(
    val imageUrl: String,
    val link: String?,
)
