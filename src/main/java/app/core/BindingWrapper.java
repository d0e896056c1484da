/*
 * Adds nothing to BaseBinding; it only forwards the source and the int to the parent constructor.
 */
package app.core;

public final class BindingWrapper extends BaseBinding {
    public BindingWrapper(BindingSource source, int i) {
        super(source, i);
    }
}
