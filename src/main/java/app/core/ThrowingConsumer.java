package app.core;

import java.util.function.Consumer;

public final class ThrowingConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        // Always throws: a null argument fails with a NullPointerException, anything else with a ClassCastException
        if (obj == null) {
            SharedHandle handle = HandleRegistry.DEFAULT_HANDLE;
            throw null;
        }
        throw new ClassCastException();
    }
}
