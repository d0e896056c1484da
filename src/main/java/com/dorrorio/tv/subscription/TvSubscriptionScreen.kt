/*
 * Shows a TV subscription flow that picks one of three steps from view-model state: the plan list,
 * checkout for the chosen plan and gateway, or the result of a subscribe or confirm action. All
 * state comes from view-model flows collected as Compose state, and every user action is sent back
 * as a view-model call, so the screen keeps no state of its own. The step area fills the space
 * left over, and a pending-cancellation control sits under it whenever the loaded entitlement has
 * a pending entry. When no data has loaded yet, a full-area spinner or a retry message replaces
 * the steps.
 */
package com.dorrorio.tv.subscription

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.tv.material3.Button as TvButton
import com.playcine.smart.R
import com.dorrorio.tv.subscription.composables.TvCheckoutStep
import com.dorrorio.tv.subscription.composables.TvPlansStep
import com.dorrorio.tv.subscription.composables.TvResultStep
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import app.core.UiState

/**
 * Subscription wizard: plans, then checkout, then the result step, with the
 * pending-cancellation action shown below the current step when a pending subscription exists.
 */
@Composable
fun TvSubscriptionScreen(
    onExit: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: TvSubscriptionViewModel = hiltViewModel()
) {
    // Keyed on Unit, so this runs once each time the screen enters composition, not on every
    // recomposition; the retry path below calls load(true) instead.
    LaunchedEffect(Unit) { viewModel.load() }

    // Each flow is read as Compose state, so a new value from any of them recomposes this function
    // with the latest snapshot.
    val dataState by viewModel.dataState.collectAsState()
    val step by viewModel.step.collectAsState()
    val selectedPlan by viewModel.selectedPlan.collectAsState()
    val selectedGateway by viewModel.selectedGateway.collectAsState()
    val action by viewModel.actionState.collectAsState()
    val isPolling by viewModel.isPolling.collectAsState()
    val code by viewModel.checkoutCode.collectAsState()
    val resultPhase by viewModel.resultPhase.collectAsState()
    val serverMessage by viewModel.serverMessage.collectAsState()
    val cancelBusy by viewModel.cancelBusy.collectAsState()
    val cancellation by viewModel.cancellation.collectAsState()
    // Back returns to the plans step from any later step.
    BackHandler(enabled = step != TvSubscriptionStep.PLANS) { viewModel.backToPlans() }

    Box(modifier = modifier.fillMaxSize()) {
        TvVerticalListPivotOverride {
            Column(modifier = Modifier.fillMaxSize()) {
                Box(modifier = Modifier.weight(1f)) {
                    when {
                        // The spinner only replaces content when nothing is loaded yet; a reload
                        // that still holds earlier data falls through to else and keeps the
                        // current step visible.
                        dataState is UiState.Loading && dataState.data == null -> CenteredLoader()

                        // Likewise, a failure that still carries data shows the steps from that
                        // data rather than the error screen.
                        dataState is UiState.Failed && dataState.data == null ->
                            ErrorState(onRetry = { viewModel.load(true) })

                        else -> {
                            // Any other state with null data gets an empty TvSubscriptionData, so
                            // the steps always have a value to render.
                            val data = dataState.data ?: TvSubscriptionData()
                            val plan = selectedPlan
                            // A later step needs a selected plan; if step is CHECKOUT or later but
                            // selectedPlan is null, the plans list is shown instead.
                            if (step != TvSubscriptionStep.PLANS && plan != null) {
                                if (step == TvSubscriptionStep.CHECKOUT) {
                                    TvCheckoutStep(
                                        plan = plan,
                                        gateways = data.gateways,
                                        gateway = selectedGateway,
                                        action = action,
                                        code = code,
                                        isBusy = isPolling,
                                        onGatewaySelected = viewModel::selectGateway,
                                        onSubscribe = viewModel::subscribe,
                                        onConfirm = viewModel::confirm
                                    )
                                } else {
                                    // Any step that is neither PLANS nor CHECKOUT lands here; the
                                    // outcome shown is the data of the current action state.
                                    TvResultStep(
                                        phase = resultPhase,
                                        outcome = action.data,
                                        entitlement = data.entitlement,
                                        action = action,
                                        message = serverMessage,
                                        isBusy = isPolling,
                                        onConfirm = viewModel::confirm,
                                        onExit = onExit
                                    )
                                }
                            } else {
                                TvPlansStep(data = data, onPlanSelected = viewModel::selectPlan)
                            }
                        }
                    }
                }

                // This is read straight from dataState rather than the fallback above, so with no
                // loaded data there is no pending entry and nothing is drawn here.
                val pending = dataState.data?.entitlement?.pending
                if (pending != null) {
                    // Shows loading while either a cancel call or a subscribe/confirm action is
                    // running; onConfirm captures the pending id from this composition.
                    TvPendingCancellationAction(
                        isLoading = cancelBusy || action is UiState.Loading,
                        outcome = cancellation,
                        onCancel = viewModel::pauseForCancellation,
                        onConfirm = { viewModel.cancelPending(pending.id) },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 48.dp, vertical = 16.dp)
                    )
                }
            }
        }
    }
}

@Composable
private fun CenteredLoader() {
    Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
        CircularProgressIndicator()
    }
}

@Composable
private fun ErrorState(onRetry: () -> Unit) {
    // The retry button gets this focus requester, so D-pad focus starts on it when the error
    // appears.
    val focus = rememberTvInitialFocus()
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize()
    ) {
        Text(
            text = stringResource(R.string.subscription_error),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(16.dp))
        // This is the only focusable element on the error screen, which is why the initial focus
        // is placed here.
        TvButton(onClick = onRetry, modifier = Modifier.focusRequester(focus)) {
            Text("Retry")
        }
    }
}
