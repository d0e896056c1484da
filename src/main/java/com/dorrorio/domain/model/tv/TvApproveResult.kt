/*
 * TV approval outcome: a singleton success, or a failure with a nullable message.
 */
package com.dorrorio.domain.model.tv

sealed interface TvApproveResult {
    data object Approved : TvApproveResult

    data class Failed(val message: String?) : TvApproveResult
}
