/*
 * Applies a stored suspend transform to a value that a flow collector receives, then emits the
 * result. The kind code chooses how the value is passed: kind 0 passes the plain value, and the
 * other kinds unpack an array into three, five or two arguments.
 */
package app.core

class FlowEmitCoroutine(
    private val function: Function<*>,
    private val kind: Byte,
) {
    // Calls the transform with the incoming value, or with the elements of the incoming array, and emits its result.
    suspend fun run(collectorArg: FlowCollector2, value: Any?): Any? {
        val collector = collectorArg
        when (kind) {
            0 -> {
                val result = (function as suspend (Any?) -> Any?).invoke(value)
                collector.emit(result)
            }
            1 -> {
                // A shorter array throws ArrayIndexOutOfBoundsException, and any extra elements
                // are ignored.
                val args = value as Array<Any?>
                val result = (function as suspend (Any?, Any?, Any?) -> Any?).invoke(args[0], args[1], args[2])
                collector.emit(result)
            }
            2 -> {
                val args = value as Array<Any?>
                val result = (function as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?).invoke(args[0], args[1], args[2], args[3], args[4])
                collector.emit(result)
            }
            else -> {
                // Any kind other than 0, 1 or 2 unpacks exactly two elements.
                val args = value as Array<Any?>
                val result = (function as suspend (Any?, Any?) -> Any?).invoke(args[0], args[1])
                collector.emit(result)
            }
        }
        // The result is always Unit, so the transformed value reaches only the collector.
        return Unit
    }
}
