/*
 * Models a JSON signature check result; either field may be absent.
 */
package com.dorrorio.data.remote.dto.security

import com.google.gson.annotations.SerializedName

data class SignatureDto(
    @SerializedName("is_valid")
    val isValid: Boolean? = null,
    @SerializedName("status")
    val status: String? = null
)
