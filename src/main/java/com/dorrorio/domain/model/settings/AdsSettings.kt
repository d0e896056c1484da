/*
 * Carries the ad configuration: a global on/off switch, a preferred network and an optional
 * fallback network, SDK keys and ad unit or placement ids for AppLovin, Unity Ads, ironSource and
 * AdMob, an IMA ad tag, and a toggle for rewarded ads. Every field has a default, so a payload may
 * leave out any key.
 */
package com.dorrorio.domain.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class AdsSettings(
    @SerializedName("is_ads_enabled") val isAdsEnabled: Boolean = false,
    @SerializedName("preferred_network") val preferredNetwork: AdNetwork = AdNetwork.APPLOVIN,

    @SerializedName("applovin_sdk_key") val applovinSdkKey: String? = null,
    @SerializedName("applovin_interstitial_ad_unit_id") val applovinInterstitialAdUnitId: String? = null,
    @SerializedName("applovin_rewarded_ad_unit_id") val applovinRewardedAdUnitId: String? = null,

    @SerializedName("unity_ads_game_id") val unityAdsGameId: String? = null,
    @SerializedName("unity_ads_app_key") val unityAdsAppKey: String? = null,
    @SerializedName("unity_ads_interstitial_placement_id") val unityAdsInterstitialPlacementId: String? = null,
    @SerializedName("unity_ads_rewarded_placement_id") val unityAdsRewardedPlacementId: String? = null,

    @SerializedName("iron_source_app_key") val ironSourceAppKey: String? = null,
    @SerializedName("iron_source_interstitial_ad_unit_id") val ironSourceInterstitialAdUnitId: String? = null,
    @SerializedName("iron_source_rewarded_ad_unit_id") val ironSourceRewardedAdUnitId: String? = null,

    @SerializedName("ima_enabled") val imaEnabled: Boolean = false,
    @SerializedName("ima_ad_tag_url") val imaAdTagUrl: String? = null,

    // AdMob Configuration
    @SerializedName("admob_app_id") val admobAppId: String? = null,
    @SerializedName("admob_interstitial_ad_unit_id") val admobInterstitialAdUnitId: String? = null,
    @SerializedName("admob_rewarded_ad_unit_id") val admobRewardedAdUnitId: String? = null,

    // Fallback network
    @SerializedName("fallback_network") val fallbackNetwork: AdNetwork? = null,
    
    // Feature toggle
    @SerializedName("rewarded_ads_enabled") val rewardedAdsEnabled: Boolean = true
)
