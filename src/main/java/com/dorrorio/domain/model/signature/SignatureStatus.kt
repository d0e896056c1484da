/*
 * Status values read by toDecision; only UNKNOWN and MALFORMED end in RETRY.
 */
package com.dorrorio.domain.model.signature

enum class SignatureStatus {
    MISSING_SIGNATURE,
    UNAUTHORIZED,
    OK,
    UNKNOWN,
    MALFORMED
}
