/*
 * The three outcomes that toDecision can derive from a Signature.
 */
package com.dorrorio.domain.model.signature

enum class SignatureDecision {
    PASS,
    REJECT,
    RETRY;
}
