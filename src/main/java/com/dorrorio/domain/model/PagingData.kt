/*
 * Domain page and page counters, with the same fields as the remote PagingResponse but requiring
 * every value except seed and meta.
 */
package com.dorrorio.domain.model

/** One page of a paged list. */
data class PagingData<T>(
    val currentPage: Int,
    val lastPage: Int,
    val perPage: Int,
    val data: List<T>,
    val total: Int,
    val seed: Int? = null,
    val meta: PagingMeta? = null,
)

data class PagingMeta(
    val currentPage: Int,
    val lastPage: Int,
    val perPage: Int,
    val total: Int,
)
