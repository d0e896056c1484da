/*
 * Value object for XChaCha20-Poly1305 parameters, defined entirely by its variant.
 */
package app.core;

import java.util.Objects;

public final class XChaCha20Poly1305Parameters extends AeadParamsBase {
    public final XChaChaVariant variant;

    public XChaCha20Poly1305Parameters(XChaChaVariant variant) {
        this.variant = variant;
    }

    @Override
    public final boolean requiresKeyId() {
        // Every variant except NO_PREFIX needs a key id.
        return this.variant != XChaChaVariant.NO_PREFIX;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two instances are equal exactly when their variants are the same reference.
        return (obj instanceof XChaCha20Poly1305Parameters) && ((XChaCha20Poly1305Parameters) obj).variant == this.variant;
    }

    @Override
    public final int hashCode() {
        // Equal instances share class and variant, so hashing both keeps hashCode consistent with
        // equals.
        return Objects.hash(XChaCha20Poly1305Parameters.class, this.variant);
    }

    @Override
    public final String toString() {
        String str = this.variant.name;
        int length = str.length();
        return ParamChecks.concat(new StringBuilder(length + 40), "XChaCha20Poly1305 Parameters (variant: ", str, ")");
    }
}
