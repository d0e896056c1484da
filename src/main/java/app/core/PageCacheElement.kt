/*
 * Modifier element that gives its node a cache built by factory from key, and builds a new cache
 * on every update. Two elements are equal when key and factory are equal, and hashCode uses the
 * same two fields, so equal elements hash alike.
 */
package app.core

internal class PageCacheElement<K, V : Any>(
    val key: InputCallback<Int, K>,
    val factory: PageCacheFactory<K, V>
) : ModifierElementBase<PageCacheNode<K, V>>() {
    override fun create(): PageCacheNode<K, V> {
        val cache = factory(key)
        val node = PageCacheNode<K, V>()
        // The cache field is set before attach runs, so the node already holds the cache during
        // attach.
        node.cache = cache
        node.attach(cache)
        return node
    }

    override fun update(node: PageCacheNode<K, V>) {
        // The new cache is built first; then the old one is detached and the new one attached.
        val nextCache = factory(key)
        val previousCache = node.cache
        node.detach(previousCache)
        node.cache = nextCache
        node.attach(nextCache)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageCacheElement<*, *>) return false
        if (key != other.key) return false
        if (factory != other.factory) return false
        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + factory.hashCode()
        return result
    }
}
