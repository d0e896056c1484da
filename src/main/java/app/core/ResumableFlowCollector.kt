/*
 * Loops forever, reading collector events at the Initial pass, and ends only by cancellation or an
 * exception. Kind 0 bumps the payload's J counter for events whose f is 1. Any other kind calls
 * the payload with the negated ch5.a result for each event.
 */
package app.core

import kotlinx.coroutines.flow.update

internal class ResumableFlowCollector(
    private val kind: Byte,
    private val payload: Any?,
) : suspend (i06) -> Unit {
    override suspend fun invoke(collector: i06) {
        when (kind.toInt()) {
            0 -> {
                val refresh = payload as uj0
                // Counts every press event seen during the initial pass.
                while (true) {
                    val event = collector.e(mj4.Initial)
                    if (event.f == 1) refresh.J.update { it + 1 }
                }
            }

            else -> {
                val state = payload as pr0
                while (true) {
                    val event = collector.e(mj4.Initial)
                    state.invoke(!ch5.a(event))
                }
            }
        }
    }
}
