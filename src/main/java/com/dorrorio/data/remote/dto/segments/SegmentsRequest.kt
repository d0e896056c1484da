/*
 * Wraps the segment list; with no @SerializedName, Gson uses the key "segments".
 */
package com.dorrorio.data.remote.dto.segments

data class SegmentsRequest(
    val segments: List<SegmentObject>
)
