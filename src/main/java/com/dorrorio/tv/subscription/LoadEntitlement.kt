package com.dorrorio.tv.subscription

import com.dorrorio.domain.model.subscription.Entitlement
import app.core.SubscriptionRepositoryImpl

/**
 * No dispatcher switch here; the repository must implement SubscriptionRepositoryImpl or the cast throws.
 */
suspend fun TvSubscriptionViewModel.loadEntitlement(): Entitlement =
    (subscriptionRepository as SubscriptionRepositoryImpl).fetchEntitlement()
