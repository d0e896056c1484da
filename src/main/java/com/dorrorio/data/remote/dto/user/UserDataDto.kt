/*
 * Groups a user's evaluation, classification, favorite flag and watch type for Gson.
 */
package com.dorrorio.data.remote.dto.user

import com.google.gson.annotations.SerializedName
import com.dorrorio.data.remote.dto.classification.UserClassifyDto
import com.dorrorio.data.remote.dto.evaluation.EvaluationDto

/**
 * All parameters have defaults, so Kotlin emits a no-argument constructor and an absent favorite
 * key stays false.
 */
data class UserDataDto(
    @SerializedName("evaluation") val evaluation : EvaluationDto? = null,
    @SerializedName("classification") val classification: UserClassifyDto? = null,
    @SerializedName("favorite") val favorite : Boolean? = false,
    @SerializedName("watch_type") val watchType : String? = null,
)
