/*
 * Holds a network record read by Gson from snake_case JSON keys; the logo and origin country may
 * be absent.
 */
package com.dorrorio.domain.model.networks

import com.google.gson.annotations.SerializedName

data class Network(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("logo_path") val logoPath: String? = null,
    @SerializedName("origin_country") val originCountry: String? = null
)
