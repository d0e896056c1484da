/*
 * A read-only list view over an array that stores entries in pairs. It exposes either the first or
 * the second entry of each pair, for the given length.
 */
package app.core;

import java.util.Objects;

public final class PairedImmutableList extends ImmutableListBase {
   public final transient Object[] elements;
   public final transient boolean interleaved;
   public final transient int length;

   /**
    * Any non-zero offset, not only 1, selects the second entry of each pair; offset 0 selects the
    * first.
    */
   public PairedImmutableList(Object[] elements, int offset, int length) {
      this.elements = elements;
      boolean secondOfPair = true;
      if (offset == 0) {
         secondOfPair = false;
      }

      this.interleaved = secondOfPair;
      this.length = length;
   }

   @Override
   public final Object get(int index) {
      // The bounds check uses length alone, so the array must hold at least 2 × length entries.
      Checks.checkIndex(index, this.length);
      // elements are stored in pairs; the flag picks the second entry of each pair
      Object element = this.elements[(this.interleaved ? 1 : 0) + index + index];
      // For example, with interleaved true index 2 reads elements[5], and with false it reads
      // elements[4]. A null slot throws rather than being returned.
      Objects.requireNonNull(element);
      return element;
   }

   @Override
   public final int size() {
      return this.length;
   }

   @Override
   public final boolean isPartialView() {
      // It is always a partial view, since it reads every other slot of an array it does not copy.
      return true;
   }
}
