@file:JvmName("StackSizeKt")

package com.dravolix.xgetter.utils

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs [block] on a new thread whose stack size is set to [size]
 * and suspends until the block returns or throws.
 *
 * Cancelling the caller interrupts that thread.
 *
 * @see Thread
 */

suspend fun <T> runWithStackSize(size: Int, block: () -> T): T {
    return suspendCancellableCoroutine<T> { cont ->
        val thread = Thread(
            null,
            Runnable {
                try {
                    // If the caller was already cancelled, the result is dropped and the cause
                    // printed.
                    cont.resume(block()) { cause, _, _ ->
                        cause.printStackTrace()
                    }
                } catch (t: Throwable) {
                    cont.resumeWithException(t)
                }
            },
            "RunWithStackSizeThread",
            size.toLong()
        )

        thread.start()

        cont.invokeOnCancellation {
            // Interrupting stops block only at interruptible calls or flag checks; otherwise it
            // runs on unobserved.
            thread.interrupt()
        }
    }
}
