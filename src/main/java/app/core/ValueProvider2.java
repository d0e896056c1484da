/*
 * Exposes a ValueSource's current value as a ValueRecord through getValue and through provide.
 * Each call reads the source again, casts it and passes it through
 * InsetsControllerBase.checkNotNull before returning it.
 */
package app.core;

public final class ValueProvider2 implements SetProvider {
    public final ValueSource source;

    public ValueProvider2(ValueSource source) {
        this.source = source;
    }

    public final ValueRecord getValue() {
        Object obj = this.source.value;
        ValueRecord providedValue =
                (ValueRecord) obj;
        InsetsControllerBase.checkNotNull(providedValue);
        return providedValue;
    }

    @Override
    public final Object provide() {
        // Same path as getValue, returned as Object; a value of another type fails with
        // ClassCastException.
        Object obj = this.source.value;
        ValueRecord providedValue = (ValueRecord) obj;
        InsetsControllerBase.checkNotNull(providedValue);
        return providedValue;
    }
}
