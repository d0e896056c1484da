/*
 * Lists the ad networks a setting can choose, each with a label for display.
 */
package com.dorrorio.domain.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
enum class AdNetwork(val displayName: String) {
    /**
     * Gson maps the lowercase JSON names; kotlinx.serialization ignores this annotation and uses
     * constant names like AUTO.
     */
    @SerializedName("auto") AUTO("Auto (Fastest)"),
    @SerializedName("applovin") APPLOVIN("Applovin MAX"),
    @SerializedName("unity") UNITY("Unity Ads"),
    @SerializedName("ironsource") IRONSOURCE("IronSource"),
    @SerializedName("admob") ADMOB("Google AdMob"),
    @SerializedName("ima") IMA("Google IMA"),
    @SerializedName("none") NONE("None")
}
