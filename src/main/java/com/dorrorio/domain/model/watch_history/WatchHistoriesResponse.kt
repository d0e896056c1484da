/*
 * Holds one watch-history record that Gson maps from snake_case keys; every field is nullable, the
 * Long fields default to 0 and the String fields default to null.
 */
package com.dorrorio.domain.model.watch_history

import com.google.gson.annotations.SerializedName

data class WatchHistoriesResponse(
    val id: Long ?= 0,
    @SerializedName("user_id")
    val userId: Long ?= 0,

    @SerializedName("episode_id")
    val episodeId: Long ?= 0,

    val type: String ?= null,

    @SerializedName("watched_at")
    val watchedAt: Long ?= 0,

    @SerializedName("created_at")
    val createdAt: String ?= null,

    @SerializedName("updated_at")
    val updatedAt: String ?= null
)
