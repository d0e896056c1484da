/*
 * Loads the current subscription and the plan catalogue from api and maps the DTOs to domain
 * types.
 */
package app.core

import com.dorrorio.domain.model.subscription.Entitlement
import com.dorrorio.domain.model.subscription.Plan

internal suspend fun SubscriptionRepositoryImpl.fetchEntitlement(): Entitlement {
    val response = api.getCurrentSubscription()
    val dto = response.data
    return if (dto != null) {
        val currentPlan = dto.active?.let { it.toDomain() }
        val nextPlan = dto.pending?.let { it.toDomain() }
        Entitlement(dto.isPremium, currentPlan, nextPlan)
    } else {
        // A response without data yields Entitlement() with its default values rather than an
        // error.
        Entitlement()
    }
}

internal suspend fun SubscriptionRepositoryImpl.fetchPlans(): List<Plan> {
    val response = api.getPlans()
    val plans = response.data ?: emptyList()
    // Missing data gives an empty list, and plans come back cheapest first; for example, prices 9,
    // 3, 5 return as 3, 5, 9.
    return plans.map { it.toDomain() }.sortedBy { it.price }
}
