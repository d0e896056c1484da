/*
 * JSON body of a TV login poll, carrying the device code under device_code.
 */
package com.dorrorio.data.remote.dto.tv

import com.google.gson.annotations.SerializedName

data class TvLoginPollBody(
    @SerializedName("device_code") val deviceCode: String,
)
