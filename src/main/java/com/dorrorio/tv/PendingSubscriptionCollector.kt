/*
 * On each emission, whatever its value, this clears the pending flag and resets navigation to
 * home, then opens subscribe only if the flag had been set.
 */
package com.dorrorio.tv

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.MutableState

internal class PendingSubscriptionCollector(
    private val navController: NavHostController,
    private val pendingSubscription: MutableState<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The flag is captured first because it is cleared next.
        val shouldSubscribe = pendingSubscription.value
        pendingSubscription.value = false
        navigateClearing(navController, "home")
        if (shouldSubscribe) {
            navController.navigate("subscribe")
        }
    }
}
