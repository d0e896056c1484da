/*
 * Maps the sign of a comparison result to LESS, GREATER or EQUAL. For example, -5 gives LESS, 7
 * gives GREATER and 0 gives EQUAL.
 */
package app.core;

public final class SignCompareState extends CompareState {
   public static CompareState fromSign(int result) {
      if (result < 0) {
         return CompareState.LESS;
      }
      if (result > 0) {
         return CompareState.GREATER;
      }
      return CompareState.EQUAL;
   }
}
