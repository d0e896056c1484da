package com.dorrorio.domain.model.subscription

/**
 * What to ask the server for when starting a checkout that may find a payment already in flight.
 */
sealed interface CheckoutRecovery {

    /** No payment is in flight; choose the plan normally. */
    data object Nothing : CheckoutRecovery

    /** Confirm and resolve the pending subscription [subscriptionId] instead of selecting a new one. */
    data class Confirm(val subscriptionId: Int) : CheckoutRecovery
}
