/*
 * Bundles a profile with the session returned alongside it.
 */
package com.dorrorio.data.remote.profiles

data class ProfileGrantDto(
    val profile: ProfileDto,
    val session: ProfileSessionDto
)
