package app.core

/**
 * The client-side payment handlers by gateway key. A client-confirmable gateway whose key is in
 * [confirmableKeys] can only be offered when a handler for it is registered here.
 */
class PaymentGatewayRegistry(val handlers: Set<Handler> = DEFAULTS) {

    /** Confirms an open payment of the gateway [key] in the app. */
    interface Handler {
        val key: String
    }

    companion object {
        /** Gateways confirmed in the app through an SDK (the Stripe client secret). */
        @JvmField
        val confirmableKeys: Set<String> = setOf("stripe")

        @JvmField
        val DEFAULTS: Set<Handler> = emptySet()
    }
}
