/*
 * Maps a Signature to a decision by checking branches in order, so UNKNOWN and MALFORMED fall
 * through to RETRY.
 */
@file:JvmName("SignatureDecisionKt")

package com.dorrorio.domain.model.signature

fun Signature.toDecision(): SignatureDecision = when {
    isValid && status == SignatureStatus.OK -> SignatureDecision.PASS
    status == SignatureStatus.MISSING_SIGNATURE -> SignatureDecision.REJECT
    status == SignatureStatus.UNAUTHORIZED -> SignatureDecision.REJECT
    // Reached only when isValid is false, because a valid OK has already returned PASS.
    status == SignatureStatus.OK -> SignatureDecision.REJECT
    else -> SignatureDecision.RETRY
}
