/*
 * Sets up Google sign-in for the TV auth screen: a check that Play services is available, and a
 * remembered TvGoogleSignInState wired to a GoogleSignIn client and an activity-result launcher.
 * On each composition the state receives the latest result callback and the launch function.
 * Launcher results go back into state.handleResult.
 */
package com.dorrorio.tv.auth

import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** True when Google Play services is available. */
internal fun isGoogleSignInAvailable(context: Context): Boolean =
    GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

/** Remembers a [TvGoogleSignInState] bound to [onResult] and the target [serverClientId]. */
@Composable
internal fun rememberTvGoogleSignInState(
    serverClientId: String,
    onResult: (TvGoogleSignInResult) -> Unit,
): TvGoogleSignInState {
    val context = LocalContext.current
    // Rebuilt only when serverClientId changes; requestIdToken asks for an ID token for that
    // server client along with the email and profile.
    val client = remember(serverClientId) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestProfile()
            .requestIdToken(serverClientId)
            .build()
        GoogleSignIn.getClient(context, options)
    }
    val state = remember(serverClientId) { TvGoogleSignInState(client) }.also {
        // Reassigned on every recomposition, so the remembered state calls the newest onResult
        // without being recreated.
        it.onResult = onResult
    }
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = remember(state) { { result -> state.handleResult(result) } },
    )
    // Keyed on the launcher, so the state keeps the same lambda across recompositions and starts
    // sign-in intents through it.
    state.launchIntent = remember(launcher) { { intent: Intent -> launcher.launch(intent) } }
    return state
}
