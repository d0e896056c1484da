/*
 * Domain person: id and name must be passed, and name may be null. The other fields default to
 * null, and gender defaults to UNKNOWN.
 */
package com.dorrorio.domain.model.people

data class Person(
    val id: Int,
    val name: String?,
    val originalName: String? = null,
    val profilePath: String? = null,
    val biography: String? = null,
    val birthday: String? = null,
    val placeOfBirth: String? = null,
    val knownForDepartment: String? = null,
    val gender: Gender = Gender.UNKNOWN,
)
