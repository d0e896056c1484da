package com.dorrorio.tv

import androidx.navigation.NavHostController
import app.core.MutableValueHolder
import app.core.n80

internal suspend fun collectLoggedInSubscription(
    rootViewModel: TvRootViewModel,
    navController: NavHostController,
    pendingSubscription: MutableValueHolder<Boolean>
) {
    val isLoggedIn = n80.m(rootViewModel.isLoggedIn(), 1)
    // Suspends while upstream stays active. Each true value sends the user home.
    FilteredFlow(isLoggedIn)
        .collect(PendingSubscriptionCollector(navController, pendingSubscription))
}
