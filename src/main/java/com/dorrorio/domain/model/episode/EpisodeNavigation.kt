/*
 * Carries nullable previous and next episode ids across Gson, kotlinx serialization and parcels.
 */
package com.dorrorio.domain.model.episode

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class EpisodeNavigation(
    @SerializedName("previous_episode_id")
    val previousEpisodeId: Int? = null,
    
    @SerializedName("next_episode_id")
    val nextEpisodeId: Int? = null
) : Parcelable
