/*
 * Walks an ArrayBackedMap by index and yields entries, keys or values depending on kind. Kind 0
 * wraps position i in an EntryRef, kind 1 returns keys[i] and any other kind returns values[i].
 * Each next first checks for concurrent modification against the modCount captured at
 * construction. It then records the position in lastIndex and moves index forward before calling
 * advanceToNext, which the constructor also calls once before the first next.
 */
package app.core;

import java.util.Iterator;

public final class ArrayIterator extends MapIteratorBase implements Iterator, CollectionMarker {
  public final byte kind;

  @Override
  public final Object next() {
    Object result = null;
    switch (kind) {
      case 0: {
        checkForComodification();
        int i = index;
        ArrayBackedMap map = (ArrayBackedMap) source;
        if (i < map.length) {
          index = i + 1;
          lastIndex = i;
          result = new EntryRef(map, i);
          advanceToNext();
        } else {
          Checks.throwNoSuchElement();
        }
        return result;
      }
      case 1: {
        checkForComodification();
        int i = index;
        ArrayBackedMap map = (ArrayBackedMap) source;
        if (i < map.length) {
          index = i + 1;
          lastIndex = i;
          result = map.keys[i];
          advanceToNext();
        } else {
          Checks.throwNoSuchElement();
        }
        return result;
      }
      default: {
        checkForComodification();
        int i = index;
        ArrayBackedMap map = (ArrayBackedMap) source;
        if (i < map.length) {
          index = i + 1;
          lastIndex = i;
          Object[] values = map.values;
          result = values[lastIndex];
          advanceToNext();
        } else {
          Checks.throwNoSuchElement();
        }
        return result;
      }
    }
  }

  public ArrayIterator(ArrayBackedMap map, byte b) {
    super(0);
    this.kind = b;
    this.source = map;
    // lastIndex stays -1 until the first next call records a returned position.
    this.lastIndex = -1;
    this.expectedModCount = map.modCount;
    advanceToNext();
  }
}
