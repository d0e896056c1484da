/*
 * Gson shape of one payment gateway choice: key, label, optional instructions, and default and
 * client-confirmable flags that read false when absent.
 */
package com.dorrorio.data.remote.dto.subscription

import com.google.gson.annotations.SerializedName

data class GatewayDto(
    @SerializedName("key") val key: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("is_default") val isDefault: Boolean = false,
    @SerializedName("client_confirmable") val clientConfirmable: Boolean = false,
    @SerializedName("instructions") val instructions: String? = null,
)
