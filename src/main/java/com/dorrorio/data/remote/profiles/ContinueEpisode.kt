/*
 * Episode details for a continue-watching item; episodeNumber is a Float, so fractional values
 * such as 1.5 parse.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class ContinueEpisode(
    val id: Int,
    @SerializedName("season_id") val seasonId: Int,
    @SerializedName("season_number") val seasonNumber: Int,
    @SerializedName("episode_number") val episodeNumber: Float
)
