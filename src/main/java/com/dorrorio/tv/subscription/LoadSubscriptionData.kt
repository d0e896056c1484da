package com.dorrorio.tv.subscription

import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineScope

/** The combined screen data load; plans, gateways and entitlement are fetched in parallel. */
suspend fun TvSubscriptionViewModel.loadSubscriptionData(scope: CoroutineScope): TvSubscriptionData {
    // All three start in scope before any await, so they run concurrently; a failure surfaces at
    // its await.
    val plansJob = scope.async { loadPlans() }
    val gatewaysJob = scope.async { loadGateways() }
    val entitlementJob = scope.async { loadEntitlement() }
    return TvSubscriptionData(
        plans = plansJob.await(),
        gateways = selectable(gatewaysJob.await()),
        entitlement = entitlementJob.await(),
    )
}
