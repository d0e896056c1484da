/*
 * Gson shape of one person and its conversion to the domain Person. toPerson copies every field
 * unchanged, including nulls, and replaces the numeric gender with a Gender value.
 */
package com.dorrorio.data.remote.dto.people

import com.google.gson.annotations.SerializedName
import com.dorrorio.domain.model.people.Gender
import com.dorrorio.domain.model.people.Person

/**
 * One person (people/show/{id}, popular-people home section). gender uses the TMDB codes:
 * 1 female, 2 male, anything else unknown.
 */
data class PersonDto(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("original_name") val originalName: String? = null,
    @SerializedName("profile_path") val profilePath: String? = null,
    @SerializedName("biography") val biography: String? = null,
    @SerializedName("birthday") val birthday: String? = null,
    @SerializedName("place_of_birth") val placeOfBirth: String? = null,
    @SerializedName("known_for_department") val knownForDepartment: String? = null,
    @SerializedName("gender") val gender: Int? = null,
) {
    /**
     * Worked through the when below: gender 2 gives MALE, 1 gives FEMALE, and 0, 3 or a missing
     * value all give UNKNOWN.
     */
    fun toPerson(): Person = Person(
        id = id,
        name = name,
        originalName = originalName,
        profilePath = profilePath,
        biography = biography,
        birthday = birthday,
        placeOfBirth = placeOfBirth,
        knownForDepartment = knownForDepartment,
        gender = when (gender) {
            1 -> Gender.FEMALE
            2 -> Gender.MALE
            else -> Gender.UNKNOWN
        },
    )
}
