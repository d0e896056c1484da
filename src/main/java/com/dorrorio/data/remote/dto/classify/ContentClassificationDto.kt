/*
 * Groups the vote summaries of one item for five categories; any category left out of the data
 * stays null, so callers must handle each one missing.
 */
package com.dorrorio.data.remote.dto.classify

import com.google.gson.annotations.SerializedName

data class ContentClassificationDto(
    @SerializedName("bloody") val bloody: ClassificationDetailDto? = null,
    @SerializedName("nasty") val nasty: ClassificationDetailDto? = null,
    @SerializedName("adult") val adult: ClassificationDetailDto? = null,
    @SerializedName("scary") val scary: ClassificationDetailDto? = null,
    @SerializedName("drugs") val drugs: ClassificationDetailDto? = null
)
