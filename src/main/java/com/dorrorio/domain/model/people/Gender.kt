/*
 * Gender of a Person; PersonDto.toPerson maps every code other than 1 and 2 to UNKNOWN.
 */
package com.dorrorio.domain.model.people

enum class Gender {
    MALE,
    FEMALE,
    UNKNOWN
}
