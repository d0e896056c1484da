package app.core

internal class ArrayDispatchLoop(
    private val owner: DispatchState,
    private val output: IntTarget
) {
    suspend fun run(collector: Collector) {
        val links = owner.source.links
        var index = owner.source.head
        // Int.MAX_VALUE ends the chain; when head already equals it, nothing is emitted.
        while (index != Int.MAX_VALUE) {
            // The next index is packed into bits 31..61 of the link word
            val next = (links[index] shr 31 and 0x7fffffffL).toInt()
            // Set before emit so current names the element being emitted.
            output.current = index
            collector.emit(owner.source.elements[index])
            index = next
        }
    }
}
