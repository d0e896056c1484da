/*
 * Language record that Gson fills from JSON, with each property bound to the snake_case key named
 * in its annotation.
 */
package com.dorrorio.domain.model.language

import com.google.gson.annotations.SerializedName

data class Language(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("iso_639_1")
    val iso: String? = null,
    @SerializedName("english_name")
    val englishName: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("logo_path")
    val logoPath: String? = null
)
