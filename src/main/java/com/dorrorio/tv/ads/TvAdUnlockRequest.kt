package com.dorrorio.tv.ads

/** Starts the ordered ad unlock flow; [retry] runs once an ad has been completed. */
fun interface TvAdUnlockRequest {
    /**
     * The retry is dropped when no ad completes.
     */
    operator fun invoke(retry: () -> Unit)
}
