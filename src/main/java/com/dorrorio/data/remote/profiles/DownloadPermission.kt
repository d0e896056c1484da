/*
 * Download verdict: an allowed flag plus expires_at kept as an unparsed string.
 */
package com.dorrorio.data.remote.profiles

import com.google.gson.annotations.SerializedName

data class DownloadPermission(
    val allowed: Boolean,
    @SerializedName("expires_at") val expiresAt: String
)
