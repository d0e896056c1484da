/*
 * Turns the current startup state into one navigation step, sending each outcome either to a fixed
 * screen route or to the route carried by a ready state.
 */
package com.dorrorio.tv

import androidx.navigation.NavHostController
import com.dorrorio.tv.startup.TvStartupState
import androidx.compose.runtime.State

/**
 * Reads the state value only once per call, so it must be called again after each state change for
 * navigation to follow later states.
 */
internal fun navigateFromStartupState(
    navController: NavHostController,
    stateDelegate: State<TvStartupState>
) {
    // Loading, Retryable and SignatureRejected leave the back stack untouched. Every other state
    // replaces the stack with its screen.
    when (val state = stateDelegate.value) {
        // While loading, whatever screen is showing stays until a later call sees another state.
        TvStartupState.Loading -> Unit
        is TvStartupState.Maintenance -> navigateClearing(navController, "maintenance")
        is TvStartupState.Failed -> navigateClearing(navController, "startup_error")
        is TvStartupState.Retryable,
        TvStartupState.SignatureRejected -> Unit
        is TvStartupState.Banned -> navigateClearing(navController, "banned")
        is TvStartupState.EmailVerification -> navigateClearing(navController, "email_verify")
        is TvStartupState.Update -> navigateClearing(navController, "update")
        is TvStartupState.Notice -> navigateClearing(navController, "notice")
        is TvStartupState.Ready -> navigateClearing(navController, state.route)
    }
}
