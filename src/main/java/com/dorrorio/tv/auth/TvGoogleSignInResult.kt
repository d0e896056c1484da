/*
 * Sign-in outcome; on success, authorizationCode carries the account's ID token.
 */
package com.dorrorio.tv.auth

data class TvGoogleSignInResult(val isSuccess: Boolean, val authorizationCode: String? = null)
