/*
 * Four named outcomes, carrying no data, for a pending cancellation.
 */
package com.dorrorio.domain.model.subscription

enum class PendingCancellationStatus { CANCELLED, PAID, UNAVAILABLE, NOT_CANCELLABLE }
