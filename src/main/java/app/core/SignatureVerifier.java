/*
 * Verifies a signature over the given data, and may throw GeneralSecurityException.
 */
package app.core;

import java.security.GeneralSecurityException;

public interface SignatureVerifier {
   void verify(byte[] signature, byte[] data) throws GeneralSecurityException;
}
