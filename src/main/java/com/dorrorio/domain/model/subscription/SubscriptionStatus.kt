/*
 * Maps subscription states to lowercase API strings.
 */
package com.dorrorio.domain.model.subscription

enum class SubscriptionStatus(val apiValue: String) {
    ACTIVE("active"),
    PENDING("pending"),
    EXPIRED("expired"),
    CANCELLED("cancelled"),
    UNKNOWN("unknown");

    companion object {
        /**
         * Case-insensitive, so "Active" gives ACTIVE; null or unmatched values fall back to
         * UNKNOWN.
         */
        fun fromApi(value: String?): SubscriptionStatus =
            entries.firstOrNull { it.apiValue.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
