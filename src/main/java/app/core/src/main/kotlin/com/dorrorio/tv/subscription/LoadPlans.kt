package com.dorrorio.tv.subscription

import com.dorrorio.domain.model.subscription.Plan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.EntitlementFetcher

/**
 * Runs on Dispatchers.IO; the cast requires the repository to implement EntitlementFetcher.
 */
suspend fun TvSubscriptionViewModel.loadPlans(): List<Plan> =
    withContext(Dispatchers.IO) { (subscriptionRepository as EntitlementFetcher).fetchPlans() }
