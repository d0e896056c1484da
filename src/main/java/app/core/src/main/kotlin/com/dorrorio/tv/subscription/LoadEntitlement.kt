package com.dorrorio.tv.subscription

import com.dorrorio.domain.model.subscription.Entitlement
import app.core.EntitlementFetcher

/**
 * No dispatcher switch here; the repository must implement EntitlementFetcher or the cast throws.
 */
suspend fun TvSubscriptionViewModel.loadEntitlement(): Entitlement =
    (subscriptionRepository as EntitlementFetcher).fetchEntitlement()
