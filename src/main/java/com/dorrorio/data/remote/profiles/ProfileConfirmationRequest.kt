/*
 * Request body that carries a single confirmation string.
 */
package com.dorrorio.data.remote.profiles

data class ProfileConfirmationRequest(val confirmation: String)
