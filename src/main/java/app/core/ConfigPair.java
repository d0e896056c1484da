/*
 * Holds one ConfigSource and one ConfigValues together in final fields, either of which may be
 * null.
 */
package app.core;

public final class ConfigPair {
   public final ConfigSource first;
   public final ConfigValues second;

   public ConfigPair(ConfigSource first, ConfigValues second) {
      this.first = first;
      this.second = second;
   }
}
