package com.dorrorio.data.remote.dto.auth

import com.google.gson.annotations.SerializedName

/**
 * User's private data.
 */
data class PrivateDataDto(
    @SerializedName("unread_count")
    val unreadCount: Int = 0,
    
    @SerializedName("profile_views")
    val profileViews: Int = 0,
    
    @SerializedName("facebook_views")
    val facebookViews: Int = 0,
    
    @SerializedName("instagram_views")
    val instagramViews: Int = 0,
    
    @SerializedName("twitter_views")
    val twitterViews: Int = 0
)
