/*
 * Sends a subscription for a plan, the selected gateway and optional reference and proof to the
 * repository on the IO dispatcher, returning its outcome.
 */
package com.dorrorio.tv.subscription

import com.dorrorio.domain.model.subscription.Plan
import com.dorrorio.domain.model.subscription.SubscriptionOutcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.SubscriptionRepositoryImpl

/**
 * Subscribes to [plan] through the selected gateway; a blank [reference] or
 * [proof] is sent as null.
 */
suspend fun TvSubscriptionViewModel.subscribeOutcome(
    plan: Plan,
    reference: String?,
    proof: String?,
): SubscriptionOutcome {
    val planId = plan.id
    // Null when no gateway is selected; read before switching dispatchers.
    val gateway = _selectedGateway.value?.key
    val givenReference = reference?.takeIf { it.isNotBlank() }
    val givenProof = proof?.takeIf { it.isNotBlank() }
    // The cast throws ClassCastException for any other repository implementation.
    return withContext(Dispatchers.IO) {
        (subscriptionRepository as SubscriptionRepositoryImpl).subscribe(
            planId,
            gateway,
            givenReference,
            givenProof,
        )
    }
}
