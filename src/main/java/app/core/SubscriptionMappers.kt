/*
 * Turns subscription response objects into domain models. The plan and subscription mappers copy
 * fields across, putting an empty string in place of a missing name and an empty list in place of
 * missing features. A subscription maps its nested plan and limits through the same mappers. A
 * checkout envelope is mapped by first finding its payment block, then reading the status from it
 * and choosing one payment handle with toClient, so the domain model never shows which of the two
 * places the block came from.
 */
package app.core

import com.dorrorio.data.remote.dto.subscription.AccountEntitlementLimitDto
import com.dorrorio.data.remote.dto.subscription.CheckoutEnvelopeDto
import com.dorrorio.data.remote.dto.subscription.PaymentDto
import com.dorrorio.data.remote.dto.subscription.PlanDto
import com.dorrorio.data.remote.dto.subscription.SubscriptionDto
import com.dorrorio.domain.model.subscription.AccountEntitlementLimit
import com.dorrorio.domain.model.subscription.CustomGrant
import com.dorrorio.domain.model.subscription.PaymentClient
import com.dorrorio.domain.model.subscription.PaymentStatus
import com.dorrorio.domain.model.subscription.Plan
import com.dorrorio.domain.model.subscription.Subscription
import com.dorrorio.domain.model.subscription.SubscriptionOutcome
import com.dorrorio.domain.model.subscription.SubscriptionStatus

/**
 * Only name and features get defaults here; every other field, nullable or not, is passed on
 * unchanged.
 */
fun PlanDto.toDomain(): Plan = Plan(
    id = id, name = name.orEmpty(), description = description, price = price, currency = currency,
    durationDays = durationDays, features = features.orEmpty(), sortOrder = sortOrder, billingPeriod = billingPeriod,
    badge = badge, effectivePrice = effectivePrice, originalPrice = originalPrice, hasDiscount = hasDiscount,
    savings = savings, savingsPercent = savingsPercent, discountType = discountType, discountEndsAt = discountEndsAt,
    tierLevel = tierLevel, purchaseAllowed = purchaseAllowed, purchaseRefusal = purchaseRefusal,
    checkoutPrice = checkoutPrice, upgradeCredit = upgradeCredit, purchaseKind = purchaseKind,
    trimPriceZeros = trimPriceZeros,
)

/**
 * Nested objects stay null when absent; a custom grant with no name gets an empty name but keeps
 * its device and profile counts as given.
 */
fun SubscriptionDto.toDomain(): Subscription = Subscription(
    id = id,
    status = SubscriptionStatus.fromApi(status),
    gateway = gateway,
    isActive = isActive,
    autoRenew = autoRenew,
    startsAt = startsAt,
    endsAt = endsAt,
    plan = plan?.toDomain(),
    customGrant = customGrant?.let { CustomGrant(it.name.orEmpty(), it.maxDevices, it.maxProfiles) },
    deviceLimit = deviceLimit?.toDomain(),
    profileLimit = profileLimit?.toDomain(),
)

private fun AccountEntitlementLimitDto.toDomain() = AccountEntitlementLimit(effectiveLimit, source.orEmpty(), enabled)

/** The payment handle the block carries: a Pix code, a Stripe secret, a PayPal approve URL, or none. */
fun PaymentDto.toClient(): PaymentClient = when {
    // The branches are tried in order, so a block with a non-blank copyPaste becomes Pix even if
    // it also carries a client secret or an approve URL; a blank copyPaste falls through to the
    // next test.
    !copyPaste.isNullOrBlank() -> PaymentClient.Pix(copyPaste, qrImage, amount, currency, expiresAt, expiresInSeconds, txid)
    // Stripe needs both a non-blank secret and a non-null publishable key; a missing amount
    // becomes 0 and a missing currency an empty string.
    !clientSecret.isNullOrBlank() && publishableKey != null ->
        PaymentClient.Stripe(paymentIntent, clientSecret, publishableKey, amountMinor ?: 0L, currency.orEmpty())
    !approveUrl.isNullOrBlank() -> PaymentClient.PayPal(orderId, approveUrl, mode)
    else -> PaymentClient.None
}

/** A checkout answer; the payment block may stand at the top level or inside data. */
fun CheckoutEnvelopeDto.toDomain(): SubscriptionOutcome {
    // A top-level block wins over one inside data; with neither, the status is read from null,
    // there is no redirect URL and the client is None.
    val payment = payment ?: data?.payment
    return SubscriptionOutcome(
        subscription = data?.subscriptionOrNull()?.toDomain(),
        paymentStatus = PaymentStatus.fromApi(payment?.status),
        message = message,
        redirectUrl = payment?.redirectUrl,
        client = payment?.toClient() ?: PaymentClient.None,
    )
}
