/*
 * Groups three optional social profile links, each absent by default.
 */
package com.dorrorio.domain.model.user

data class SocialLinks(
    val facebook: String? = null,
    val instagram: String? = null,
    val twitter: String? = null,
)
