/*
 * Google sign-in outcome, either an error message or a GoogleUser.
 */
package com.dorrorio.domain.model.auth

sealed class GoogleAuthResult {
    data class Error(val errorMessage: String) : GoogleAuthResult()
    data class Success(val data: GoogleUser) : GoogleAuthResult()
}
