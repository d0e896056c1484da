/*
 * One watched episode: its id and a media type sent under the JSON key type.
 */
package com.dorrorio.data.remote.dto.watch_history

import com.google.gson.annotations.SerializedName

data class EpisodeWatchItemDto(
    @SerializedName("episode_id")
    val episodeId: Int,

    @SerializedName("type")
    val mediaType: String
)
