/*
 * Checks `Signature.toDecision()`: valid with OK passes, a false flag or a MISSING_SIGNATURE or
 * UNAUTHORIZED status rejects, and UNKNOWN or MALFORMED gives RETRY even where the flag differs.
 */
package com.dorrorio.domain.model.signature

import org.junit.Assert.assertEquals
import org.junit.Test

class SignatureDecisionTest {
    @Test
    fun onlyValidOkPassesAndInvalidOrUnknownStatusesRejectOrRetry() {
        assertEquals(SignatureDecision.PASS, Signature(true, SignatureStatus.OK).toDecision())
        assertEquals(SignatureDecision.REJECT, Signature(false, SignatureStatus.OK).toDecision())
        assertEquals(SignatureDecision.REJECT, Signature(true, SignatureStatus.MISSING_SIGNATURE).toDecision())
        assertEquals(SignatureDecision.REJECT, Signature(true, SignatureStatus.UNAUTHORIZED).toDecision())
        assertEquals(SignatureDecision.RETRY, Signature(true, SignatureStatus.UNKNOWN).toDecision())
        assertEquals(SignatureDecision.RETRY, Signature(false, SignatureStatus.MALFORMED).toDecision())
    }
}
