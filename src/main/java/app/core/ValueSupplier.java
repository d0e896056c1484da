/*
 * Returns a fixed value supplied at construction.
 */
package app.core;

public final class ValueSupplier extends LoadParams {
    public final Object value;

    public ValueSupplier(int i, Object obj) {
        super(i);
        this.value = obj;
        // Calling getClass rejects a null value by throwing NullPointerException.
        obj.getClass();
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
