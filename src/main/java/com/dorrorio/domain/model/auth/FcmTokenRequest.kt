/*
 * Request body whose token Gson serializes under the JSON key fcm_token.
 */
package com.dorrorio.domain.model.auth

import com.google.gson.annotations.SerializedName

data class FcmTokenRequest(
    @SerializedName("fcm_token") val fcmToken: String,
)
