/*
 * Context element that carries a value for one ThreadLocal and is keyed by a ThreadLocalKey built
 * from that ThreadLocal. swapValue installs the carried value and returns the previous one, which
 * set can put back. As a single element, get, minusKey and fold only ever deal with this element
 * itself.
 */
package app.core;

public final class ThreadLocalElement implements ContextElement {
    public final Object value;

    public final ThreadLocal threadLocal;
    public final ThreadLocalKey key;

    public ThreadLocalElement(Object value, ThreadLocal threadLocal) {
        this.value = value;
        this.threadLocal = threadLocal;
        // Key built from the ThreadLocal, so lookups match on it rather than on the carried value.
        this.key = new ThreadLocalKey(threadLocal);
    }

    public final void set(Object tmp) {
        this.threadLocal.set(tmp);
    }

    /**
     * Returns what the thread held before, so that value can later be restored through set.
     */
    public final Object swapValue() {
        ThreadLocal threadLocal = this.threadLocal;
        Object tmp = threadLocal.get();
        threadLocal.set(value);
        return tmp;
    }

    @Override
    public final ClientPolicy plus(ClientPolicy context) {
        return ContextOps.plus(this, context);
    }

    @Override
    public final ContextKey getKey() {
        return this.key;
    }

    @Override
    public final ContextElement get(ContextKey key) {
        // Returns itself only for its own key; any other key yields null.
        if (this.key.equals(key)) {
            return this;
        }
        return null;
    }

    @Override
    public final ClientPolicy minusKey(ContextKey key) {
        // Removing its own key leaves the empty context; any other key leaves it unchanged.
        return this.key.equals(key) ? EmptyContext.INSTANCE : this;
    }

    @Override
    public final Object fold(
        Object initial, TwoArgAction operation
    ) {
        // As a single element, the operation is applied exactly once, to the initial value and
        // this element.
        return operation.invoke(initial, this);
    }

    @Override
    public final String toString() {
        return "ThreadLocal(value=" + this.value + ", threadLocal = " + this.threadLocal + ")";
    }

}
