/*
 * Pairs a reported item's type and id with a reason, using snake_case JSON keys for the first two.
 */
package com.dorrorio.data.remote.dto.report

import com.google.gson.annotations.SerializedName

data class ReportRequest(
    @SerializedName("reportable_type") val reportableType: String,
    @SerializedName("reportable_id") val reportableId: Int,
    val reason: String
)
