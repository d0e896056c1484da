/*
 * Immutable pair of an int index and a long timestamp, set once.
 */
package app.core;

public final class SequencedValue {
   public final int index;
   public final long timestamp;

   public SequencedValue(int index, long timestamp) {
      this.index = index;
      this.timestamp = timestamp;
   }
}
