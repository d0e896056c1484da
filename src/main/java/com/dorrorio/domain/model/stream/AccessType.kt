/*
 * Access levels carry the same lowercase wire names under both kotlinx.serialization and Gson, so
 * JSON written by either library uses the same strings.
 */
package com.dorrorio.domain.model.stream

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AccessType {
    @SerialName("inherit") @SerializedName("inherit") INHERIT,
    @SerialName("free") @SerializedName("free") FREE,
    @SerialName("premium") @SerializedName("premium") PREMIUM,
    @SerialName("ads_unlock") @SerializedName("ads_unlock") ADS_UNLOCK
}
