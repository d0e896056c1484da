/*
 * A value describing a selection handle: which handle, a long position, its anchor and whether it
 * is visible. It has equality, hashing and a string form over all four fields.
 */
package app.core;

public final class SelectionHandleInfo {
   public final SelectionHandle handle;
   public final long position;
   public final SelectionAnchor anchor;
   public final boolean visible;

   public SelectionHandleInfo(SelectionHandle handle, long position, SelectionAnchor anchor, boolean visible) {
      super();
      this.handle = handle;
      this.position = position;
      this.anchor = anchor;
      this.visible = visible;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SelectionHandleInfo)) {
         return false;
      } else {
         SelectionHandleInfo info = (SelectionHandleInfo)other;
         // Handle and anchor are compared by reference. The long position goes through
         // PositionValue.isEqual instead of a plain == test.
         return this.handle == info.handle && PositionValue.isEqual(this.position, info.position) && this.anchor == info.anchor && this.visible == info.visible;
      }
   }

   @Override
   public final int hashCode() {
      // This follows the 31-multiplier pattern. combineHash folds the position into the handle
      // hash, then the anchor is added and multiplied by 31, and the visible flag's hash is added
      // last.
      int result = ParamChecks.combineHash(this.handle.hashCode() * 31, 31, this.position);
      result = (this.anchor.hashCode() + result) * 31;
      return Boolean.hashCode(this.visible) + result;
   }

   @Override
   public final String toString() {
      // The position is printed through PositionValue.describe instead of as a raw long.
      String positionText = PositionValue.describe(this.position);
      return "SelectionHandleInfo(handle=" + this.handle + ", position=" + positionText + ", anchor=" + this.anchor + ", visible=" + this.visible + ")";
   }
}
