/*
 * Outcome of preparing cast media: ready media or a rejection with its reason.
 */
package com.dorrorio.bundle.api

sealed interface CastMediaResult {
    data class Ready(val media: CastMedia) : CastMediaResult
    data class Rejected(val failure: CastFailure) : CastMediaResult
}
