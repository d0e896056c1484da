/*
 * Search result mapped by Gson: the matching MediaForRelation entries, a total, and the search
 * term and type filter that were applied.
 */
package com.dorrorio.domain.model.relationships

import com.google.gson.annotations.SerializedName

data class MediaForRelationshipsResponse(
    @SerializedName("data")
    val data: List<MediaForRelation>? = null,

    @SerializedName("total")
    val total: Int? = null,

    @SerializedName("search_term")
    val searchTerm: String? = null,

    @SerializedName("type_filter")
    val typeFilter: String? = null
)
