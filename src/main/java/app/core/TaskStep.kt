/*
 * Holds a request and kind, then forwards them to owner.execute on run().
 */
package app.core

internal class TaskStep(
    private val owner: TaskRunner,
    private val request: ConfigSnapshot,
    private val kind: Int,
) {
    suspend fun run(): Any? {
        return owner.execute(request, kind)
    }
}
