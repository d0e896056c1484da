/*
 * A key around a string id. Two ScopedKeys are equal when their ids are equal, and the hash mixes
 * the id's hash with the KeyScope singleton's hash.
 */
package app.core;

public final class ScopedKey {
   public final String key;

   public ScopedKey(String id) {
      super();
      KeyScope scope = KeyScope.INSTANCE;
      this.key = id;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof ScopedKey) {
         ScopedKey that = (ScopedKey)other;
         KeyScope scope = KeyScope.INSTANCE;
         if (this.key.equals(that.key)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // The XOR term is the same for every key, so equal ids still produce equal hashes.
      int scopeHash = KeyScope.INSTANCE.hashCode();
      return this.key.hashCode() ^ scopeHash;
   }
}
