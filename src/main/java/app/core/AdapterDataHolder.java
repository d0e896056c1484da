/*
 * Holds a single KeyedStore, built once at construction, that maps the given int key to an
 * AdapterEntry pairing the binder with the source. getAdapterMap returns that same store.
 */
package app.core;

public final class AdapterDataHolder extends CursorUtil {
    public final KeyedStore adapterMap;

    public AdapterDataHolder(ItemSource source, ItemBinder binder, int i) {
        KeyedStore store = new KeyedStore((byte) 7);
        store.put(i, new AdapterEntry(binder, source));
        this.adapterMap = store;
    }

    @Override
    public final KeyedStore getAdapterMap() {
        return this.adapterMap;
    }
}
