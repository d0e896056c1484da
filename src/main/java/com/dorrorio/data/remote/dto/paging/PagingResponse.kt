/*
 * Gson shapes of a paged reply: page numbers, page size, total and items, with an optional seed
 * and meta block. Since every field has a default, a reply missing fields reads as page 1 of 1
 * with no items.
 */
package com.dorrorio.data.remote.dto.paging

import com.google.gson.annotations.SerializedName

/** One page of a paged list reply. */
data class PagingResponse<T>(
    @SerializedName("current_page") val currentPage: Int = 1,
    @SerializedName("last_page") val lastPage: Int = 1,
    @SerializedName("per_page") val perPage: Int = 0,
    @SerializedName("data") val data: List<T> = emptyList(),
    @SerializedName("total") val total: Int = 0,
    @SerializedName("seed") val seed: Int? = null,
    @SerializedName("meta") val meta: PagingMetaDto? = null,
)

/**
 * Carries the same four counters, under the same keys, as the top level of PagingResponse.
 */
data class PagingMetaDto(
    @SerializedName("current_page") val currentPage: Int = 1,
    @SerializedName("last_page") val lastPage: Int = 1,
    @SerializedName("per_page") val perPage: Int = 0,
    @SerializedName("total") val total: Int = 0,
)
