/*
 * Page of profiles, with the profile list under data and a meta object.
 */
package com.dorrorio.data.remote.profiles

data class ProfileDirectoryDto(
    val data: List<ProfileDto>,
    val meta: ProfileMetaDto
)
