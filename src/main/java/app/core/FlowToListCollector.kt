/*
 * Collects the invoker's flow into a new list through a ListCollector bound to holder and variant.
 */
package app.core

internal class FlowToListCollector(
    private val input: InputCallback,
    private val holder: MutableValueHolder,
    private val variant: Byte
) {
    suspend fun run() {
        val collected = ArrayList<Any?>()
        (input as InputCallbackInvoker).flow.collect(ListCollector(collected, holder, variant))
    }
}
