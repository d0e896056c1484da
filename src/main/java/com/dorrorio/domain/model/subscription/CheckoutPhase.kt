package com.dorrorio.domain.model.subscription

/**
 * Where one checkout stands, derived from the server's [PaymentStatus] and whether the payment
 * handle is client-confirmable.
 */
enum class CheckoutPhase {
    /** The server reports the payment as completed. */
    SUCCESS,

    /** The payment is pending and the handle is client-confirmable. */
    SETTLING,

    /** The payment is not settled and the handle is not client-confirmable. */
    AWAITING_APPROVAL,

    /** The checkout was cancelled; it can be resumed. */
    CANCELLED,

    /** The server reports the payment as failed. */
    FAILED;

    /** Whether this checkout can be resumed. */
    val isResumable: Boolean
        get() = this == CANCELLED

    /** Whether the checkout is waiting on the provider to settle. */
    val isWaitingOnProvider: Boolean
        get() = this == SETTLING

    /**
     * of never yields CANCELLED. Every status maps to exactly one phase.
     */
    companion object {
        /**
         * The phase a checkout is in, from the server's [status] and whether the handle is
         * [clientConfirmable].
         */
        fun of(status: PaymentStatus, clientConfirmable: Boolean): CheckoutPhase = when (status) {
            PaymentStatus.COMPLETED -> SUCCESS
            PaymentStatus.FAILED -> FAILED
            // A pending payment splits on the handle alone: confirmable handles settle, others
            // wait for approval.
            PaymentStatus.PENDING -> if (clientConfirmable) SETTLING else AWAITING_APPROVAL
            // NONE and UNKNOWN are treated exactly like PENDING.
            PaymentStatus.NONE, PaymentStatus.UNKNOWN -> if (clientConfirmable) SETTLING
            else AWAITING_APPROVAL
        }
    }
}
