package com.dorrorio.tv.auth

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException

class TvGoogleSignInState(
    private val signInClient: GoogleSignInClient,
) {
    private companion object { const val TAG = "TvGoogleSignIn" }
    internal var launchIntent: ((Intent) -> Unit)? = null
    /**
     * Defaults to a no-op, so results reported before a callback is assigned are dropped.
     */
    internal var onResult: (TvGoogleSignInResult) -> Unit = {}

    /**
     * Every path reports exactly one result. Success requires a non-null ID token, and an
     * ApiException thrown while reading the account becomes a failure.
     */
    internal fun handleResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            onResult(TvGoogleSignInResult(false))
            return
        }
        try {
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            val account: GoogleSignInAccount = task.getResult(ApiException::class.java)
            // The options request an ID token (the API's token field); an account without one
            // counts as a failure rather than a success carrying null.
            val idToken = account.idToken
            if (idToken == null) {
                Log.e(TAG, "idToken is null — verify GOOGLE_WEB_CLIENT_ID is a Web client id")
                onResult(TvGoogleSignInResult(false))
                return
            }
            onResult(TvGoogleSignInResult(true, idToken))
        } catch (e: ApiException) {
            Log.e(TAG, "Sign-in failed with status code ${e.statusCode}", e)
            onResult(TvGoogleSignInResult(false))
        }
    }

    /**
     * Without a registered launcher this reports failure and returns before any intent is built.
     */
    fun launch() {
        if (launchIntent == null) {
            Log.e(TAG, "launchIntent is null — launcher not initialized")
            onResult(TvGoogleSignInResult(false))
            return
        }
        launchIntent?.invoke(signInClient.signInIntent)
    }

}
