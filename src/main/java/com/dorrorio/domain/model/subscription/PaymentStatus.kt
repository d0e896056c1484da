/*
 * Normalizes a raw API status string to one of five states by matching each entry's apiValue or
 * aliases, ignoring case.
 */
package com.dorrorio.domain.model.subscription

/** Normalized payment/subscription state. Both `completed` and `active` map to [COMPLETED]. */
enum class PaymentStatus(val apiValue: String, private val aliases: List<String> = emptyList()) {
    COMPLETED("completed", aliases = listOf("active")),
    PENDING("pending"),
    FAILED("failed"),
    NONE("none"),
    UNKNOWN("unknown");

    companion object {
        fun fromApi(value: String?): PaymentStatus {
            // Null, empty or whitespace-only input yields UNKNOWN before any matching.
            if (value.isNullOrBlank()) return UNKNOWN
            // The first match in declaration order wins: "ACTIVE" hits COMPLETED's alias, while
            // any unlisted word falls through to UNKNOWN.
            return entries.firstOrNull { status ->
                status.apiValue.equals(value, ignoreCase = true) ||
                    status.aliases.any { it.equals(value, ignoreCase = true) }
            } ?: UNKNOWN
        }
    }
}
