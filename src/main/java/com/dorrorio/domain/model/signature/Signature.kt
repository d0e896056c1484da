/*
 * Pairs a validity flag with a status, which toDecision combines into one outcome.
 */
package com.dorrorio.domain.model.signature

data class Signature(
    val isValid: Boolean,
    val status: SignatureStatus
)
