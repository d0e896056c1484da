/*
 * Request body for selecting a profile, whose pin may be null.
 */
package com.dorrorio.data.remote.profiles

data class SelectProfileRequest(val pin: String?)
