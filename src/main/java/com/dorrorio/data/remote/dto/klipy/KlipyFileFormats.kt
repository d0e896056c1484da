/*
 * Four rendition size tiers, hd, md, sm and xs, each nullable, so any tier may be absent.
 */
package com.dorrorio.data.remote.dto.klipy

import com.google.gson.annotations.SerializedName

data class KlipyFileFormats(
    @SerializedName("hd") val hd: KlipyRenditionSet?,
    @SerializedName("md") val md: KlipyRenditionSet?,
    @SerializedName("sm") val sm: KlipyRenditionSet?,
    @SerializedName("xs") val xs: KlipyRenditionSet?
)
