/*
 * A single-method callback that accepts one value of any type and returns nothing.
 */
package app.core;

public interface ValueCallback2 {
   void accept(Object value);
}
