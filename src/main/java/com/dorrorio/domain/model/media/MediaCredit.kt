/*
 * Describes one credited person on a media item as Gson reads it from JSON. It carries a single
 * department and job as well as lists of each.
 */
package com.dorrorio.domain.model.media

import com.google.gson.annotations.SerializedName

/**
 * The list properties default to empty lists and the text properties default to null.
 */
data class MediaCredit(
    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("profile_path")
    val profilePath: String? = null,

    @SerializedName("department")
    val department: String? = null,

    @SerializedName("job")
    val job: String? = null,

    @SerializedName("departments")
    val departments: List<String> = emptyList(),

    @SerializedName("jobs")
    val jobs: List<String> = emptyList(),

    @SerializedName("order")
    val order: Int = 0,

    @SerializedName("character_name")
    val characterName: String? = null
)
