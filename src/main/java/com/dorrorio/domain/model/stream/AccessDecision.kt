/*
 * Access outcome: allowed, or gated behind premium or an ad.
 */
package com.dorrorio.domain.model.stream

sealed interface AccessDecision {
    data object Allowed : AccessDecision
    data object NeedsPremium : AccessDecision
    data object NeedsAd : AccessDecision
}
