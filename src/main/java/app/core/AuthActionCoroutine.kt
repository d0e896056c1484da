/*
 * Extension functions on AuthRepositoryImpl that pass password-reset and Google sign-in calls to
 * its api and return the response's message or the resulting Login.
 */
package app.core

import com.dorrorio.domain.model.auth.Login

suspend fun AuthRepositoryImpl.fetchStatusMessage(email: String): String? {
    // Surrounding whitespace is trimmed.
    val response = api.forgotPassword(email.trim())
    return response.message
}

suspend fun AuthRepositoryImpl.loginWithGoogleAccount(browserData: String): Login =
    api.loginWithGoogle(browserData, false)

suspend fun AuthRepositoryImpl.confirmLoginAccount(credential: String): Login =
    api.linkGoogleAccount(credential, false)
