/*
 * Bundles plans, gateways and entitlement; the lists default to empty and entitlement to a
 * default-constructed Entitlement.
 */
package com.dorrorio.tv.subscription

import com.dorrorio.domain.model.subscription.Entitlement
import com.dorrorio.domain.model.subscription.Gateway
import com.dorrorio.domain.model.subscription.Plan

data class TvSubscriptionData(
    val plans: List<Plan> = emptyList(),
    val gateways: List<Gateway> = emptyList(),
    val entitlement: Entitlement = Entitlement(),
)
