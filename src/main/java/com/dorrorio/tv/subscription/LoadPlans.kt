package com.dorrorio.tv.subscription

import com.dorrorio.domain.model.subscription.Plan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.SubscriptionRepositoryImpl

/**
 * Runs on Dispatchers.IO; the cast requires the repository to implement SubscriptionRepositoryImpl.
 */
suspend fun TvSubscriptionViewModel.loadPlans(): List<Plan> =
    withContext(Dispatchers.IO) { (subscriptionRepository as SubscriptionRepositoryImpl).fetchPlans() }
