package com.dorrorio.data.remote.dto.auth

/**
 * Social media links
 */
data class SocialLinksDto(
    val facebook: String? = null,
    val instagram: String? = null,
    val twitter: String? = null
)
