/*
 * Gson-mapped pair of an optional numeric id and display name.
 */
package com.dorrorio.domain.model.search

import com.google.gson.annotations.SerializedName

data class FilterOption(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
)
