/*
 * Calls the repository's api for one subscription id, which may be null, and maps the responses
 * into domain models: a list of payment gateways and a payment status snapshot.
 */
package app.core

import com.dorrorio.domain.model.subscription.Gateway
import com.dorrorio.domain.model.subscription.PaymentStatus
import com.dorrorio.domain.model.subscription.PaymentStatusSnapshot

class SubscriptionFetcher(private val fetcher: SubscriptionRepositoryImpl, private val subscriptionId: Int?) {
    suspend fun fetchGateways(): List<Gateway> =
        fetcher.api.getPaymentGateways(subscriptionId).data.orEmpty().map {
            Gateway(
                key = it.key.orEmpty(),
                label = it.label.orEmpty(),
                isDefault = it.isDefault,
                clientConfirmable = it.clientConfirmable,
                instructions = it.instructions,
            )
        }

    suspend fun fetchPaymentStatus(): PaymentStatusSnapshot {
        // When the response carries no data, a default-constructed PaymentStatusSnapshot is
        // returned instead of failing.
        val status = fetcher.api.getPaymentStatus(subscriptionId).data ?: return PaymentStatusSnapshot()
        return PaymentStatusSnapshot(
            status = PaymentStatus.fromApi(status.status),
            isPremium = status.isPremium,
            expiresAt = status.expiresAt,
            secondsRemaining = status.secondsRemaining,
            subscription = status.subscription?.toDomain(),
        )
    }
}
