/*
 * Wraps the single profile returned under a reply's data key.
 */
package com.dorrorio.data.remote.profiles

data class ProfileMutationResponse(
    val data: ProfileDto
)
