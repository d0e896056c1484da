/*
 * Wraps the JSON classification object around a single Classify.
 */
package com.dorrorio.domain.model.classify

import com.google.gson.annotations.SerializedName

data class ClassifyResponse(
    @SerializedName("classification")
    val classify: Classify
)
