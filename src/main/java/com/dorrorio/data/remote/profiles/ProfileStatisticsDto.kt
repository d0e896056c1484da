package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

/**
 * Per-profile counts, each read from the snake_case key beside it. Counts are Int and profileId is
 * Long.
 */
data class ProfileStatisticsDto(
    @SerializedName("profile_id") val profileId: Long,
    @SerializedName("favorites_count") val favoritesCount: Int,
    @SerializedName("watch_now_count") val watchNowCount: Int,
    @SerializedName("watch_later_count") val watchLaterCount: Int,
    @SerializedName("watch_want_count") val watchWantCount: Int,
    @SerializedName("watch_done_count") val watchDoneCount: Int,
    @SerializedName("watched_episodes_count") val watchedEpisodesCount: Int,
)
