/*
 * Enumerates ban kinds, and Gson maps each lowercase JSON string to its constant.
 */
package com.dorrorio.data.remote.dto.auth

import com.google.gson.annotations.SerializedName

/**
 * Ban type enum for API responses.
 */
enum class BanTypeDto(val type: String) {
    /**
     * Gson reads this annotation when parsing JSON, not the type property.
     */
    @SerializedName("temporary")
    Temporary("temporary"),
    
    @SerializedName("permanent")
    Permanent("permanent"),
    
    @SerializedName("device")
    Device("device")
}
