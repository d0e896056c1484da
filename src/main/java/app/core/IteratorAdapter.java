/*
 * An iterator wrapper that passes its iterator and kind byte straight to IteratorBase.
 */
package app.core;

import java.util.Iterator;

public final class IteratorAdapter extends IteratorBase {
   public IteratorAdapter(Iterator iterator, byte kind) {
      super(iterator, kind);
   }
}
