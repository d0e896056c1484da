package com.dorrorio.tv.subscription

import com.dorrorio.domain.model.subscription.Gateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.SubscriptionRepositoryImpl

/**
 * Runs on Dispatchers.IO; the cast requires the repository to implement SubscriptionRepositoryImpl.
 */
suspend fun TvSubscriptionViewModel.loadGateways(): List<Gateway> =
    withContext(Dispatchers.IO) { (subscriptionRepository as SubscriptionRepositoryImpl).fetchGateways() }
