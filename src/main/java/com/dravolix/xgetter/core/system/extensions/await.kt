/*
 * Bridges OkHttp's callback API to coroutines. The enqueued call resumes the caller with its
 * response or its IOException.
 */
package com.dravolix.xgetter.core.system.extensions

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** Enqueues the call and suspends until its response; cancelling the caller cancels the call. */
suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            // If the caller was already cancelled, the response is closed so its connection is
            // released.
            cont.resume(response) { response.close() }
        }

        override fun onFailure(call: Call, e: IOException) {
            cont.resumeWithException(e)
        }
    })
    // Cancelling the coroutine cancels the HTTP call.
    cont.invokeOnCancellation { cancel() }
}
