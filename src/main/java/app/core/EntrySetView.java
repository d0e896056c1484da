/*
 * A set view over a TrieMap whose mode picks its behavior. Mode 0 treats elements as Map.Entry
 * objects; any other mode treats them as keys. Size and clear go straight to the backing map in
 * both modes, as do contains and remove, so changes write through. Adding is rejected in every
 * mode.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;

public final class EntrySetView extends MutableSetBase {
    public final byte mode;
    public final TrieMap backing;

    public EntrySetView(TrieMap trieMap, byte mode) {
        super(0);
        this.mode = mode;
        this.backing = trieMap;
    }

    @Override
    public final int getSize() {
        switch (this.mode) {
            case 0:
                return backing.size;
            default:
                return backing.size;
        }
    }

    @Override
    public final boolean add(Object obj) {
        switch (this.mode) {
            case 0:
                {
                    Map.Entry entry = (Map.Entry) obj;
                    // Entries cannot be inserted through the view, so add always throws.
                    throw new UnsupportedOperationException();
                }
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        switch (this.mode) {
            case 0:
                backing.clear();
                return;
            default:
                backing.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (this.mode) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object obj2 = backing.get(entry.getKey());
                    // get returns null both for a missing key and for a key mapped to null, so a
                    // null result needs the containsKey check below. An entry (k, null) counts
                    // only when k is present with a null value.
                    if (obj2 != null) {
                        return obj2.equals(entry.getValue());
                    }
                    if (entry.getValue() == null && backing.containsKey(entry.getKey())) {
                        return true;
                    }
                }
                return false;
            default:
                return backing.containsKey(obj);
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                return (Iterator) new EntryIterator(backing);
            default:
                TrieMap trieMap = backing;
                // Key iteration builds eight fresh KeyPathNode instances for every new iterator
                // and hands them to KeyIterator with the map.
                PathNode[] pathNodes = new PathNode[8];
                for (int i = 0; i < 8; i++) {
                    pathNodes[i] = new KeyPathNode((byte) 1);
                }
                return (Iterator) new KeyIterator(trieMap, pathNodes);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        switch (this.mode) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    // Uses the two-argument remove, so the entry's value is passed along with its
                    // key.
                    return backing.remove(entry.getKey(), entry.getValue());
                }
                return false;
            default:
                // Checking containsKey first makes the result report whether the key was present,
                // rather than relying on what remove returns.
                if (backing.containsKey(obj)) {
                    backing.remove(obj);
                    return true;
                }
                return false;
        }
    }
}
