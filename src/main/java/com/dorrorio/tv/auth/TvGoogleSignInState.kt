package com.dorrorio.tv.auth

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import app.core.b82
import app.core.ej
import app.core.q4
import app.core.rf7
import app.core.tka

class TvGoogleSignInState(
    private val signInClient: b82,
) {
    private companion object { const val TAG = "TvGoogleSignIn" }
    internal var launchIntent: ((Intent) -> Unit)? = null
    /**
     * Defaults to a no-op, so results reported before a callback is assigned are dropped.
     */
    internal var onResult: (TvGoogleSignInResult) -> Unit = {}

    /**
     * Every path reports exactly one result. Success requires a non-null server auth code, and an
     * ej thrown while reading the account becomes a failure.
     */
    internal fun handleResult(result: q4) {
        if (result.E != Activity.RESULT_OK) {
            onResult(TvGoogleSignInResult(false))
            return
        }
        try {
            val task = tka.s(result.F)
            val account: GoogleSignInAccount = task.i(ej::class.java)
            val serverAuthCode = account.serverAuthCode
            // An account without a server auth code counts as a failure rather than a success
            // carrying null.
            if (serverAuthCode == null) {
                Log.e(TAG, "serverAuthCode is null — verify GOOGLE_WEB_CLIENT_ID is a Web client id")
                onResult(TvGoogleSignInResult(false))
                return
            }
            onResult(TvGoogleSignInResult(true, serverAuthCode))
        } catch (e: ej) {
            Log.e(TAG, "Sign-in failed with status code ${e.E.E}", e)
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
        val opts = signInClient.I
        val context = signInClient.E
        // The sign-in intent depends on the client's implementation type; 0 means none is set.
        val implementation = signInClient.e()
        if (implementation == 0) {
            throw NullPointerException()
        }
        // Only branch 3 yields the intent unchanged. Branch 2 and every other value get their own
        // action set on it.
        val intent: Intent = when (implementation - 1) {
            2 -> {
                val options = opts as GoogleSignInOptions
                rf7.a.h("getFallbackSignInIntent()")
                rf7.a(context, options).also { it.action = "com.google.android.gms.auth.APPAUTH_SIGN_IN" }
            }
            3 -> rf7.a(context, opts as GoogleSignInOptions)
            else -> {
                val options = opts as GoogleSignInOptions
                rf7.a.h("getNoImplementationSignInIntent()")
                rf7.a(context, options).also { it.action = "com.google.android.gms.auth.NO_IMPL" }
            }
        }
        signInClient.d()
        launchIntent?.invoke(intent)
    }

}
