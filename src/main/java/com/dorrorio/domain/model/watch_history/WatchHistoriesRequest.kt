/*
 * Gson maps the episode id to the episode_id key; both fields are nullable and default to 0 and
 * null.
 */
package com.dorrorio.domain.model.watch_history

import com.google.gson.annotations.SerializedName

data class WatchHistoriesRequest(
    @SerializedName("episode_id")
    val episodeId: Int? = 0,
    @SerializedName("type")
    val type: String? = null
)
