/*
 * One segment of a linked semaphore structure. It holds an atomic slot array sized by
 * SemaphoreConstants.segmentSize, and that size is also what getSlotsNumber reports.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends SegmentNode {
   public final AtomicReferenceArray slots = new AtomicReferenceArray<>(SemaphoreConstants.segmentSize);

   public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
      super(id, prev, pointers);
   }

   @Override
   public final int getSlotsNumber() {
      return SemaphoreConstants.segmentSize;
   }

   @Override
   public final void onSlotCleaned(int index, ClientPolicy client) {
      // The CANCELLED marker is written into the slot before markRemoved runs, so the slot already
      // shows the marker when the segment records the removal.
      SlotMarker cancelled = SemaphoreConstants.CANCELLED;
      this.slots.set(index, cancelled);
      this.markRemoved();
   }

   @Override
   public final String toString() {
      return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + "]";
   }
}
