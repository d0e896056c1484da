/*
 * One platform link with a nullable URL and its view count.
 */
package com.dorrorio.domain.model.user

data class Link(
    val platform: PlatformType,
    val url: String?,
    val views: Int
)
