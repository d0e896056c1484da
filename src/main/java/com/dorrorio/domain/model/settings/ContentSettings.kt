/*
 * Holds content and playback feature settings as one immutable value, with a default for every
 * field so a settings payload that omits keys still yields a full object; changes are made with
 * copy rather than mutation.
 */
package com.dorrorio.domain.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ContentSettings(
    @SerializedName("anime_enabled")
    val animeEnabled: Boolean = true,
    @SerializedName("seasons_enabled")
    val seasonsEnabled: Boolean = true,
    @SerializedName("schedule_enabled")
    val scheduleEnabled: Boolean = true,
    @SerializedName("subscription_trim_price_zeros")
    val subscriptionTrimPriceZeros: Boolean = false,
    @SerializedName("networks_enabled")
    val networksEnabled: Boolean = false,
    @SerializedName("collections_enabled")
    val collectionsEnabled: Boolean = false,
    @SerializedName("featured_home_items_count")
    val featuredHomeItemsCount: Int = 10,
    @SerializedName("live_tv_enabled")
    val liveTvEnabled: Boolean = false,
    @SerializedName("live_tv_multi_servers_enabled")
    val liveTvMultiServersEnabled: Boolean = false,
    @SerializedName("direct_play_enabled")
    val directPlayEnabled: Boolean = false,
    @SerializedName("next_episode_timer_seconds")
    val nextEpisodeTimerSeconds: Int = 5,
    @SerializedName("other_names_languages")
    val otherNamesLanguages: String? = null,

    @SerializedName("introdb_enabled")
    val introdbEnabled: Boolean? = null,
    @SerializedName("introdb_min_confidence")
    val introdbMinConfidence: Float? = null,

    @SerializedName("version")
    val version: Int = 1
)
