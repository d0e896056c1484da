/*
 * Drives an ordered chain of ad activities as an unlock gate. Invoking the returned request stores
 * the retry callback and the loaded plans in remembered state. An effect keyed on the plan list
 * launches the first plan, and the result handler then finishes, advances to the next plan or
 * resets that state.
 */
package com.dorrorio.tv.ads

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Launches the loaded ad plans in order. A no-fill moves on to the next plan, a completed ad runs
 * [onCompleted] and then the request's retry callback, and any other result drops the pending request.
 */
@Composable
fun rememberTvAdUnlock(
    loadPlans: () -> List<TvAdRequest>,
    onCompleted: () -> Unit,
): TvAdUnlockRequest {
    val context = LocalContext.current
    val pendingRetry = remember { mutableStateOf<(() -> Unit)?>(null) }
    val pendingPlans = remember { mutableStateOf<List<TvAdRequest>>(emptyList()) }

    val onResult = remember<(ActivityResult) -> Unit>(onCompleted) {
        { result: ActivityResult ->
            when {
                TvAdGate.wasCompleted(result.resultCode) -> {
                    // State is cleared before the callbacks run, so a retry that starts a new
                    // unlock sets a list that differs from the empty one and triggers a fresh
                    // launch.
                    val retry = pendingRetry.value
                    pendingRetry.value = null
                    pendingPlans.value = emptyList()
                    onCompleted()
                    retry?.invoke()
                }
                // With plans [A, B, C], a no-fill on A leaves [B, C], and that new key relaunches
                // the effect with B. A no-fill on the last remaining plan falls through to the
                // reset below.
                TvAdGate.hadNoFill(result.data) && pendingPlans.value.size > 1 -> {
                    pendingPlans.value = pendingPlans.value.drop(1)
                }
                else -> {
                    pendingRetry.value = null
                    pendingPlans.value = emptyList()
                }
            }
        }
    }
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = onResult,
    )

    LaunchedEffect(pendingPlans.value) {
        val plan = pendingPlans.value.firstOrNull() ?: return@LaunchedEffect
        launcher.launch(TvAdGate.intent(context, plan))
    }

    return remember(loadPlans) {
        TvAdUnlockRequest { retry ->
            val currentPlans = loadPlans()
            // An empty plan list starts nothing and leaves any earlier pending retry in place.
            if (currentPlans.isEmpty()) return@TvAdUnlockRequest
            pendingRetry.value = retry
            pendingPlans.value = currentPlans
        }
    }
}
