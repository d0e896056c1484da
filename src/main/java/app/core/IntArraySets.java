/*
 * Provides an empty set typed for int arrays, taken from BaseTask.emptySet.
 */
package app.core;

import java.util.Set;

public abstract class IntArraySets {
   public static Set<int[]> empty() {
      Set<int[]> set = BaseTask.emptySet();
      return set;
   }
}
