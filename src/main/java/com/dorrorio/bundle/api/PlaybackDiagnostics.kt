/*
 * Forwards failure reports to an optional global callback.
 */
package com.dorrorio.bundle.api

object PlaybackDiagnostics {

    @Volatile
    var onFailure: ((PlaybackFailureReport) -> Unit)? = null

    fun record(report: PlaybackFailureReport) {
        // Any Exception thrown by the callback is swallowed, so record never passes it on to its
        // caller.
        try {
            onFailure?.invoke(report)
        } catch (_: Exception) {

        }
    }
}
