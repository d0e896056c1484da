/*
 * Groups child items into one composite whose size is the sum of its children and whose flag is
 * raised when a child is flagged. The list constructor copies the children and calls recompute.
 * getSize and isFlagged only read cached fields, so changes to children are not reflected until
 * recompute runs again. invalidate forwards to every child without recomputing.
 */
package app.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class CompositeItem extends Item {
   public final ArrayList<Item> children = new ArrayList<>();
   public final ArrayList<Item> sortedChildren = new ArrayList<>();
   public int totalSize = 0;
   public int childCount = 0;
   public boolean hasFlag;

   public CompositeItem() {
   }

   public CompositeItem(List<Item> children) {
      this();
      this.children.addAll(children);
      this.recompute();
   }

   @Override
   public final int getSize() {
      return this.totalSize;
   }

   @Override
   public final boolean isFlagged() {
      return this.hasFlag;
   }

   @Override
   public final void invalidate() {
      Iterator<Item> iterator = this.children.iterator();

      while (iterator.hasNext()) {
         iterator.next().invalidate();
      }
   }

   /** Recounts the children, sums their sizes, rebuilds the sorted copy and sets the flag if any child has it. */
   public final void recompute() {
      ArrayList<Item> items = this.children;
      this.childCount = items.size();
      this.totalSize = 0;
      Iterator<Item> iterator = items.iterator();

      while (iterator.hasNext()) {
         this.totalSize += iterator.next().getSize();
      }

      this.sortedChildren.clear();
      this.sortedChildren.addAll(items);
      // Sorting works on a copy, so children keeps its insertion order. For child sizes 3 and 5,
      // totalSize becomes 8 and childCount 2.
      this.sortedChildren.sort(Comparator.comparingInt(new ItemSortKey()));
      iterator = items.iterator();

      while (iterator.hasNext()) {
         if (iterator.next().isFlagged()) {
            this.hasFlag = true;
            break;
         }
      }
   }
}
