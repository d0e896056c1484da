/*
 * Iterator over one of three sources, chosen by the kind byte: a slice of a map's backing array, a
 * caching iterable, or a table addressed through its codes array. position counts the elements
 * already returned, and remove is never supported.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeIterator implements Iterator{
    public final AbstractCollection source;
    public int position;
    public final byte kind;
    public CompositeIterator(AbstractCollection source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    public boolean hasNext() {
        switch (kind) {
            case 0: return position < ((KeySetView) source).end() - ((KeySetView) source).start();
            // Reports more elements while cached entries remain unread or the wrapped iterator
            // still has some.
            case 1: return position < ((CachingIterable) source).cache.size() || ((CachingIterable) source).iterator.hasNext();
            default: return position < ((CodeTable) ((TableCollection) source).table).size;
        }
    }

    public Object next() {
        switch (kind) {
            case 0: {
                if (position < ((KeySetView) source).end() - ((KeySetView) source).start()) {
                    // Acesso direto a map.array (sem getArray())
                    int index = ((KeySetView) source).start() + position;
                    Object value = ((KeySetView) source).map.array[index];
                    position++;
                    return value;
                }
                IterationErrors.noSuchElement();
                return null;
            }
            case 1: {
                ArrayList cache = ((CachingIterable) this.source).cache;
                if (position < cache.size()) {
                    return cache.get(position++);
                }
                // Pulls one element from the wrapped iterator into the source's shared cache and
                // recurses, which returns it from the cache. Any other iterator over the same
                // source later replays it from there.
                cache.add(((CachingIterable) this.source).iterator.next());
                return next();
            }
            default: {
                int index = position++;
                CodeTable table = (CodeTable) ((TableCollection) source).table;
                return table.valueAt(table.codes[index] & 0x1f);
            }
        }
    }

    public void remove() {
        switch (kind) {
            case 0: throw new UnsupportedOperationException();
            case 1: throw new UnsupportedOperationException();
            default: throw new UnsupportedOperationException();
        }
    }
}
