package com.dorrorio.tv.subscription

import com.dorrorio.domain.model.subscription.SubscriptionOutcome

/** Confirms a pending subscription; a blank reference or proof is sent as null. */
suspend fun TvSubscriptionViewModel.confirmOutcome(
    pendingId: Int?,
    reference: String?,
    proof: String?,
): SubscriptionOutcome =
    subscriptionRepository.confirmCheckout(
        pendingId,
        reference?.takeIf { it.isNotBlank() },
        proof?.takeIf { it.isNotBlank() },
    )
