/*
 * Unread count, profile views and per-platform view counters, each defaulting to zero.
 */
package com.dorrorio.domain.model.user

data class PrivateData(
    val unreadCount: Int = 0,
    val profileViews: Int = 0,
    val facebookViews: Int = 0,
    val instagramViews: Int = 0,
    val twitterViews: Int = 0
)
