/*
 * Request body holding a profile PIN and a confirmation value that defaults to a fixed constant.
 */
package com.dorrorio.data.remote.profiles

data class ProfilePinRequest(
    val pin: String,
    val confirmation: String = "SET_PROFILE_PIN",
)
