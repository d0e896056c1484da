package com.dorrorio.domain.model.subscription

import java.io.IOException

/**
 * A checkout that did not produce a usable result.
 *
 * Carries the HTTP [code], the server's message and, when the server reported one, the typed
 * [outcome]. Callers branch on the typed accessors below rather than on [serverMessage].
 */
class CheckoutException(
    /** The HTTP status the server answered with. */
    val code: Int,
    /** The server's human-readable message, if any. */
    val serverMessage: String?,
    /** The typed outcome carried on the response, when the server reported one. */
    val outcome: SubscriptionOutcome?,
    cause: Throwable? = null,
) : IOException(serverMessage ?: "Checkout failed with HTTP $code", cause) {

    /** The payment client to retry with, or null when the outcome carries none. */
    val retryClient: PaymentClient?
        get() = outcome?.client?.takeIf { it != PaymentClient.None }

    /** True when the server found nothing left to settle (404). */
    val isNothingPending: Boolean get() = code == 404

    /** True when the server refused the selection (422) and the outcome carries no subscription. */
    val isSelectionRefused: Boolean
        get() = code == 422 && outcome?.subscription == null

    /**
     * Shows only whether a retry client exists, never the client itself, and only the outcome's
     * payment status rather than the whole outcome. A missing outcome prints null for the status
     * and false for the retry flag.
     */
    override fun toString(): String =
        "CheckoutException(code=$code, message=$serverMessage, paymentStatus=${outcome?.paymentStatus}, hasRetryClient=${retryClient != null})"
}
