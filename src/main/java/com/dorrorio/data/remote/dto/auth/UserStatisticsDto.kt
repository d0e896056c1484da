/*
 * Holds a user's activity counts, which Gson reads from the user_statistics object nested inside
 * UserDto.
 */
package com.dorrorio.data.remote.dto.auth

import com.google.gson.annotations.SerializedName

/**
 * Each count is a non-null Int with no default, so Gson builds this class without its constructor,
 * and a count missing from the JSON reads as 0 rather than failing.
 */
data class UserStatisticsDto(
    @SerializedName("favorites_count")
    val favoritesCount: Int,
    @SerializedName("watch_now_count")
    val watchNowCount: Int,
    @SerializedName("watch_later_count")
    val watchLaterCount: Int,
    @SerializedName("watch_want_count")
    val watchWantCount: Int,
    @SerializedName("watch_done_count")
    val watchDoneCount: Int,
    @SerializedName("evaluations_count")
    val evaluationsCount: Int,
    @SerializedName("watched_episodes_count")
    val watchedEpisodesCount: Int,
    @SerializedName("comments_count")
    val commentsCount: Int,
    @SerializedName("replies_count")
    val repliesCount: Int,
    @SerializedName("reacts_count")
    val reactsCount: Int
)
