/*
 * Describes a ProducerNode by its source, block and key: create builds a new node holding source
 * and block, and update copies both onto an existing node. Equality compares source by identity
 * and key by value, and hashCode uses key and source; block takes part in neither.
 */
package app.core

internal class ProducerSpec(
    val source: ProducerSource,
    val block: Function2<*, kotlin.coroutines.Continuation<*>?, *>,
    val key: Any,
) : NodeElement() {
    override fun create(): Node =
        ProducerNode().apply {
            source = this@ProducerSpec.source
            block = this@ProducerSpec.block
        }

    override fun equals(other: Any?): Boolean =
        this === other || javaClass == other?.javaClass && other is ProducerSpec && source === other.source && key == other.key

    override fun update(zp: Node) {
        val namedDownloadWorker = zp as ProducerNode
        namedDownloadWorker.source = source
        namedDownloadWorker.block = block
    }

    override fun hashCode(): Int = key.hashCode() + Hashing.mix(source.hashCode() * 31, false, 31)
}
