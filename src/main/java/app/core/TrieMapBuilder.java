/*
 * A mutable Map that edits a node structure held in node, starting from the nodes and size of a
 * given ne4. Each mutation replaces node with whatever the node call returns, passing this so the
 * node code can update size and previousValue. ensureRootOwned turns the current state back into
 * an ne4, reusing the old root when node is unchanged.
 */
package app.core;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class TrieMapBuilder extends AbstractMap implements Map, nw2 {
    /**
     * Reset to null before put and remove and returned after them, so it reflects only what the
     * node call stored during that one call.
     */
    public Object previousValue;
    public int modCount;
    public ne4 root;
    public wp1 owner;
    public lf6 node;
    public int size;

    public TrieMapBuilder(ne4 root) {
        this.root = root;
        this.owner = new wp1();
        this.node = root.E;
        this.size = root.F;
    }

    /**
     * If node is still the root's E, the existing root is returned. Otherwise a new ne4 is built
     * from node and size, and owner is replaced with a fresh wp1 at the same time.
     */
    public ne4 ensureRootOwned() {
        ne4 current = this.root;
        if (this.node != current.E) {
            this.owner = new wp1();
            current = new ne4(this.node, this.size);
        }
        this.root = current;
        return current;
    }

    public ne4 getRootNode() {
        return ensureRootOwned();
    }

    /**
     * Every call bumps modCount, even when the size is unchanged. This is why putAll skips the
     * call when the size is the same.
     */
    public final void setSize(int i) {
        this.size = i;
        this.modCount++;
    }

    @Override
    public final void clear() {
        // lf6.e serves as the empty node for clear and whenever a removal returns null.
        this.node = lf6.e;
        setSize(0);
    }

    @Override
    public boolean containsKey(Object obj) {
        // A null key hashes to 0. Every lookup starts at shift 0 from the current node.
        return this.node.d(obj != null ? obj.hashCode() : 0, 0, obj);
    }

    @Override
    public final Set entrySet() {
        // The entry and key views share the re4 class and are told apart by the byte tag: 0 for
        // entries, 1 for keys.
        return new re4(this, (byte) 0);
    }

    @Override
    public Object get(Object obj) {
        return this.node.g(obj != null ? obj.hashCode() : 0, 0, obj);
    }

    @Override
    public final Set keySet() {
        return new re4(this, (byte) 1);
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        int hash = obj != null ? obj.hashCode() : 0;
        this.previousValue = null;
        this.node = this.node.l(hash, obj, obj2, 0, this);
        return this.previousValue;
    }

    @Override
    public final void putAll(Map map) {
        ne4 source;
        // An ne4, or a TrieMapBuilder snapshotted through ensureRootOwned, is merged node by node.
        // Any other map falls back to AbstractMap.putAll, which puts entries one at a time.
        if (map instanceof ne4) {
            source = (ne4) map;
        } else {
            source = null;
        }
        if (source == null) {
            TrieMapBuilder builder = map instanceof TrieMapBuilder ? (TrieMapBuilder) map : null;
            source = builder != null ? builder.ensureRootOwned() : null;
            if (source == null) {
                super.putAll(map);
                return;
            }
        }
        // counter.a is zeroed before the merge. The new size is the source's F plus the old size
        // minus counter.a. For example, 5 entries merged with 3, where counter.a ends at 1, gives
        // 7.
        o41 counter = new o41();
        counter.a = 0;
        int i = this.size;
        this.node = this.node.m(source.E, 0, counter, this);
        int i2 = (source.F + i) - counter.a;
        if (i != i2) {
            setSize(i2);
        }
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        int hash = obj != null ? obj.hashCode() : 0;
        int i = this.size;
        lf6 updated = this.node.o(hash, obj, obj2, 0, this);
        if (updated == null) {
            updated = lf6.e;
        }
        this.node = updated;
        // Success is reported by comparing the size before and after the node call, since the
        // removal itself returns only a node.
        return i != this.size;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final Collection values() {
        return new wh3(this, (byte) 1);
    }

    @Override
    public Object remove(Object obj) {
        int hash = obj != null ? obj.hashCode() : 0;
        this.previousValue = null;
        lf6 updated = this.node.n(hash, obj, 0, this);
        if (updated == null) {
            updated = lf6.e;
        }
        this.node = updated;
        return this.previousValue;
    }
}
