/*
 * Gson maps this message, episode id and watched flag to snake_case JSON keys.
 */
package com.dorrorio.domain.model.watch_history

import com.google.gson.annotations.SerializedName

data class HistoryStatus(
    @SerializedName("message")
    val message: String,
    @SerializedName("episode_id")
    val episodeId: Int,
    @SerializedName("watched")
    val watched: Boolean
)
