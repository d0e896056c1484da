/*
 * Wraps another mutable value holder and tags it with a ClientPolicy: getValue and setValue pass
 * straight through to the delegate, while getValueType returns the policy fixed at construction.
 */
package app.core;

public final class DelegatedValue<T> implements MutableValueHolder<T>, PolicyHolder {
    public final MutableValueHolder<T> delegate;
    public final ClientPolicy valueType;

    public DelegatedValue(MutableValueHolder<T> delegate, ClientPolicy valueType) {
        this.delegate = delegate;
        this.valueType = valueType;
    }

    @Override
    public final ClientPolicy getValueType() {
        return this.valueType;
    }

    @Override
    public final T getValue() {
        return this.delegate.getValue();
    }

    @Override
    public final void setValue(T value) {
        this.delegate.setValue(value);
    }
}
