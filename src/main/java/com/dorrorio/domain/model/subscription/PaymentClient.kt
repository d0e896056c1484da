package com.dorrorio.domain.model.subscription

/**
 * What the client must do / show next to move a payment forward: [PayPal] means "redirect the
 * browser to [approveUrl]"; [Pix] means "render [copyPaste] (and the QR image)"; [Stripe] means
 * "confirm [clientSecret] with the Stripe SDK"; [None] means there is nothing to collect.
 *
 * The Stripe and Pix toString forms are redacted: the Stripe clientSecret and the Pix copyPaste are
 * hidden, while the debugging signal stays: the Stripe pk shape (test vs live) + currency + amount,
 * the Pix expiry/id.
 */
sealed interface PaymentClient {
    /** PayPal: client redirects to the approve URL. */
    data class PayPal(
        val orderId: String?,
        val approveUrl: String,
        val mode: String?,
    ) : PaymentClient

    /** Stripe: the client confirms the [clientSecret] with the SDK. */
    data class Stripe(
        val paymentIntent: String?,
        val clientSecret: String,
        val publishableKey: String,
        val amountMinor: Long,
        val currency: String,
    ) : PaymentClient {
        /**
         * True when [publishableKey] looks like a Stripe publishable key for some environment
         * (`pk_test_…` / `pk_live_…`).
         */
        val hasPublishableKeyShape: Boolean
            get() = publishableKey.startsWith("pk_test_") || publishableKey.startsWith("pk_live_")

        /**
         * Both "pk_test_" and "pk_live_" are 8 characters, so take(8) shows only the environment
         * prefix and none of the key body. The clientSecret is left out, but the generated equals,
         * hashCode and copy still include it.
         */
        override fun toString(): String =
            "PaymentClient.Stripe(paymentIntent=$paymentIntent, currency=$currency, " +
                "amountMinor=$amountMinor, publishableKey=${publishableKey.take(8)}…, clientSecret=⋯redacted)"
    }

    /** PIX: render QR/copy-paste. */
    data class Pix(
        val copyPaste: String,
        val qrImage: String?,
        val amount: String?,
        val currency: String?,
        val expiresAt: String?,
        val expiresInSeconds: Long?,
        val txid: String?,
    ) : PaymentClient {
        // Redacts `copyPaste`; keeps id + expiry for debugging.
        override fun toString(): String =
            "PaymentClient.Pix(txid=$txid, amount=$amount $currency, expiresAt=$expiresAt, hasQrImage=${qrImage != null}, copyPaste=⋯redacted)"
    }

    /** Backend returned no payment block — nothing to collect. */
    data object None : PaymentClient
}
