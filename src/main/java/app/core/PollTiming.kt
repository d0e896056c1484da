package app.core

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Spacing of payment-status polls: [SHORT] until [THRESHOLD] has elapsed, [LONG] afterwards. */
object PollTiming {
    val SHORT: Duration = 2.seconds
    val THRESHOLD: Duration = 30.seconds
    val LONG: Duration = 5.seconds
}
