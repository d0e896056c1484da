/*
 * Serves the subscription endpoints through the API. The two checkout calls, subscribe and
 * confirmCheckout, share one wrapper that maps the response envelope to an outcome and turns HTTP
 * refusals into CheckoutException. Plans and entitlement go through top-level functions, gateways
 * and payment status through a SubscriptionFetcher built for each call, and a pending cancellation
 * reads its reply into one of four states.
 */
package app.core

import com.dorrorio.data.remote.dto.subscription.CheckoutEnvelopeDto
import com.dorrorio.data.remote.dto.subscription.ConfirmSubscriptionRequest
import com.dorrorio.data.remote.dto.subscription.SubscribeRequest
import com.dorrorio.domain.model.subscription.CheckoutException
import com.dorrorio.domain.model.subscription.Entitlement
import com.dorrorio.domain.model.subscription.Gateway
import com.dorrorio.domain.model.subscription.PaymentStatusSnapshot
import com.dorrorio.domain.model.subscription.PendingCancellationStatus
import com.dorrorio.domain.model.subscription.Plan
import com.dorrorio.domain.model.subscription.SubscriptionOutcome
import com.google.gson.Gson
import retrofit2.HttpException
import app.core.fetchEntitlement as currentEntitlement
import app.core.fetchPlans as plansByPrice

/** Plans, gateways, checkout and the account's entitlement (the subscription endpoints). */
interface SubscriptionRepository {
    suspend fun fetchPlans(): List<Plan>
    suspend fun fetchGateways(planId: Int? = null): List<Gateway>
    suspend fun fetchEntitlement(): Entitlement
    suspend fun subscribe(planId: Int, gatewayKey: String?, reference: String?, proof: String?): SubscriptionOutcome
    suspend fun confirmCheckout(id: Int?, reference: String? = null, proof: String? = null): SubscriptionOutcome
    suspend fun fetchPaymentStatus(id: Int?): PaymentStatusSnapshot
    suspend fun cancelPendingSubscription(id: Int): PendingCancellationStatus
}

class SubscriptionRepositoryImpl(val api: StreamApi) : SubscriptionRepository {

    /**
     * The import alias matters: an unqualified fetchPlans() here would resolve to this member and
     * call itself, so the top-level function is reached as plansByPrice.
     */
    override suspend fun fetchPlans(): List<Plan> = plansByPrice()

    /**
     * A new SubscriptionFetcher is made on every call with this repository and the optional plan
     * id; nothing is cached between calls.
     */
    override suspend fun fetchGateways(planId: Int?): List<Gateway> = SubscriptionFetcher(this, planId).fetchGateways()

    /**
     * Same alias reason as fetchPlans: the top-level fetchEntitlement is reached as
     * currentEntitlement so this member does not call itself.
     */
    override suspend fun fetchEntitlement(): Entitlement = currentEntitlement()

    /**
     * The gateway key, reference and proof may be null and are sent as given; HTTP errors come
     * back as CheckoutException through checkout.
     */
    override suspend fun subscribe(planId: Int, gatewayKey: String?, reference: String?, proof: String?): SubscriptionOutcome =
        checkout { api.subscribe(SubscribeRequest(planId, gatewayKey, reference = reference, proof = proof)) }

    override suspend fun confirmCheckout(id: Int?, reference: String?, proof: String?): SubscriptionOutcome =
        // The request's token is always null here.
        checkout { api.confirmSubscription(ConfirmSubscriptionRequest(id, reference, proof, null)) }

    override suspend fun fetchPaymentStatus(id: Int?): PaymentStatusSnapshot = SubscriptionFetcher(this, id).fetchPaymentStatus()

    override suspend fun cancelPendingSubscription(id: Int): PendingCancellationStatus {
        // A non-positive id throws here, before any request is sent.
        require(id > 0)
        val resp = api.cancelPendingSubscription(ConfirmSubscriptionRequest(id))
        // A reply with no success flag or no data is treated like a failed one.
        if (resp.success != true) return PendingCancellationStatus.UNAVAILABLE
        val data = resp.data ?: return PendingCancellationStatus.UNAVAILABLE
        return when {
            // The reply must describe the requested subscription, otherwise it is treated as unavailable.
            data.subscription == null || data.subscription.id != id -> PendingCancellationStatus.UNAVAILABLE
            // CANCELLED needs all three fields to agree.
            data.status == "cancelled" && data.cancelled == true && data.subscription.status == "cancelled" -> PendingCancellationStatus.CANCELLED
            // PAID and NOT_CANCELLABLE check only the top-level status and the cancelled flag; the
            // subscription's own status is not compared for them.
            data.status == "paid" && data.cancelled == false -> PendingCancellationStatus.PAID
            data.status == "not_cancellable" && data.cancelled == false -> PendingCancellationStatus.NOT_CANCELLABLE
            else -> PendingCancellationStatus.UNAVAILABLE
        }
    }

    /** An HTTP refusal becomes a [CheckoutException] carrying the server's message and outcome. */
    private suspend fun checkout(call: suspend () -> CheckoutEnvelopeDto): SubscriptionOutcome {
        // Only HttpException is caught; any other exception thrown by call() reaches the caller
        // unchanged.
        val envelope = try {
            call()
        } catch (e: HttpException) {
            // The error body is read once and parsed inside runCatching, so an empty, missing or
            // malformed body gives null instead of a second exception.
            val body = runCatching { Gson().fromJson(e.response()?.errorBody()?.string(), CheckoutEnvelopeDto::class.java) }.getOrNull()
            // An outcome is attached only when the body has data or a payment block. A body
            // holding just a message gives CheckoutException(code, message, null, e).
            val outcome = body?.takeIf { it.data != null || it.payment != null }?.toDomain()
            throw CheckoutException(e.code(), body?.message, outcome, e)
        }
        return envelope.toDomain()
    }
}
