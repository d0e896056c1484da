/*
 * Each time isLoggedIn emits true after its first value, this navigates to home, then to subscribe
 * if one was pending.
 */
package com.dorrorio.tv

import androidx.navigation.NavHostController
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.drop

internal suspend fun collectLoggedInSubscription(
    rootViewModel: TvRootViewModel,
    navController: NavHostController,
    pendingSubscription: MutableState<Boolean>
) {
    // drop(1) skips the first emission entirely.
    val isLoggedIn = rootViewModel.isLoggedIn.drop(1)
    FilteredFlow(isLoggedIn)
        .collect(PendingSubscriptionCollector(navController, pendingSubscription))
}
