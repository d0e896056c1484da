/*
 * Supplies one value from a ComponentHolder, chosen by a kind byte fixed at construction.
 */
package app.core;

import android.os.Bundle;

public final class ValueSupplier2 implements SetProvider {
    public final byte kind;
    public final ComponentHolder owner;

    public ValueSupplier2(ComponentHolder holder, byte b) {
        this.kind = b;
        this.owner = holder;
    }

    @Override // app.core.SetProvider
    public final Object getValue() {
        // Kind 0 returns the holder's bundle and kind 1 its config; any other kind calls
        // createValue on every request.
        switch (this.kind) {
            case 0:
                return (Bundle) this.owner.bundle;
            case 1:
                return (ConfigValue) this.owner.config;
            default:
                return this.owner.createValue();
        }
    }
}
