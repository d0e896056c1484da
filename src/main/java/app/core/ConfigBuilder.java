/*
 * Builds an immutable ConfigSnapshot for the image loader. A builder starts either from
 * ImageLoaderDefaults or from an earlier snapshot, and callers set fields before buildInternal.
 * buildInternal fills each null policy from the defaults, freezes the extras, and checks the
 * headers map. It also records the raw, unresolved overrides in ConfigLoaders. That way a builder
 * made from the snapshot can still tell explicit settings apart from defaults.
 */
package app.core;

import android.content.Context;

import java.util.Map;

public final class ConfigBuilder {
    public final Context context;
    public ClientPolicy cacheStrategy;
    public ConnectionPolicy connectionPolicy;
    public DispatchPolicy dispatcher;
    public HeaderSet httpClient;
    public InterceptorChain interceptors;
    public ClientPolicy retryPolicy;
    public ClientPolicy timeoutPolicy;

    /**
     * In a fresh builder every override is null, which means "use the defaults' value" at build
     * time.
     */
    public ConfigBuilder(Context context) {
        this.context = context;
        this.defaults = ImageLoaderDefaults.DEFAULTS;
        this.userAgent = null;
        this.httpClient = null;
        this.headers = EmptyMapping.INSTANCE;
        this.cacheStrategy = null;
        this.retryPolicy = null;
        this.timeoutPolicy = null;
        this.connectionPolicy = null;
        this.dispatcher = null;
        this.interceptors = null;
        this.extras = Extras.EMPTY;
    }

    /**
     * Overrides are copied from configLoaders, not from the resolved snapshot fields, so values
     * that came from defaults stay unset here.
     */
    public ConfigBuilder(ConfigSnapshot configSnapshot, Context context) {
        this.context = context;
        this.defaults = configSnapshot.imageLoaderDefaults;
        this.userAgent = configSnapshot.userAgent;
        this.httpClient = configSnapshot.httpClient;
        this.headers = configSnapshot.headers;
        ConfigLoaders configLoaders = configSnapshot.configLoaders;
        this.cacheStrategy = configLoaders.cacheStrategy;
        this.retryPolicy = configLoaders.retryPolicy;
        this.timeoutPolicy = configLoaders.timeoutPolicy;
        this.connectionPolicy = configLoaders.connectionPolicy;
        this.dispatcher = configLoaders.dispatcher;
        this.interceptors = configLoaders.interceptors;
        this.extras = configSnapshot.extras;
    }

    public final Map headers;
    public ImageLoaderDefaults defaults;
    public Object extras;
    public Object userAgent;

    public final ConfigSnapshot buildInternal() {
        Extras extras;
        Object obj = this.userAgent;
        // A null userAgent is replaced by EmptyData.INSTANCE in the snapshot.
        Object obj2 = obj == null ? EmptyData.INSTANCE : obj;
        HeaderSet headerSet = this.httpClient;
        Map map = this.headers;
        if (ObjectChecks.areEqual(map, Boolean.FALSE)) {
            map = ImmutableCollections.freeze(CollectionCopies.copy(map));
        } else if (map == null) {
            // A null headers map stops the build with AssertionError.
            throw new AssertionError();
        }
        ImageLoaderDefaults imageLoaderDefaults = this.defaults;
        // The HTTP client policy and the three cache policies come only from the defaults; the
        // builder has no fields to override them.
        HttpClientHolder httpClientPolicy = imageLoaderDefaults.httpClientPolicy;
        CachePolicy memoryCachePolicy = imageLoaderDefaults.memoryCachePolicy;
        CachePolicy diskCachePolicy = imageLoaderDefaults.diskCachePolicy;
        CachePolicy networkCachePolicy = imageLoaderDefaults.networkCachePolicy;
        ClientPolicy clientPolicy = this.cacheStrategy;
        // Each override falls back to the matching defaults field when null. The same pattern
        // follows for the next five policies.
        if (clientPolicy == null) {
            clientPolicy = imageLoaderDefaults.cacheStrategy;
        }
        ClientPolicy clientPolicy2 = this.retryPolicy;
        if (clientPolicy2 == null) {
            clientPolicy2 = imageLoaderDefaults.retryPolicy;
        }
        ClientPolicy clientPolicy3 = this.timeoutPolicy;
        if (clientPolicy3 == null) {
            clientPolicy3 = imageLoaderDefaults.timeoutPolicy;
        }
        // One shared handler instance fills three separate snapshot slots.
        DefaultHandler defaultHandler = DefaultHandler.INSTANCE;
        ConnectionPolicy connectionPolicy2 = this.connectionPolicy;
        if (connectionPolicy2 == null) {
            connectionPolicy2 = imageLoaderDefaults.connectionPolicy;
        }
        DispatchPolicy dispatchPolicy = this.dispatcher;
        if (dispatchPolicy == null) {
            dispatchPolicy = imageLoaderDefaults.dispatcher;
        }
        InterceptorChain interceptorChain = this.interceptors;
        if (interceptorChain == null) {
            interceptorChain = imageLoaderDefaults.interceptors;
        }
        Object obj3 = this.extras;
        // Extras must be an ExtrasWrapper, whose values are frozen into new Extras, or an Extras
        // object. Any other type throws AssertionError.
        if (obj3 instanceof ExtrasWrapper) {
            extras = new Extras(ImmutableCollections.freeze(((ExtrasWrapper) obj3).values));
        } else {
            if (!(obj3 instanceof Extras)) {
                throw new AssertionError();
            }
            extras = (Extras) obj3;
        }
        // Stores the builder's raw fields, which may be null, rather than the resolved policies.
        ConfigLoaders configLoaders = new ConfigLoaders(this.cacheStrategy, this.retryPolicy, this.timeoutPolicy, this.connectionPolicy, this.dispatcher, this.interceptors);
        // The defaults object also goes into the snapshot, so later builders fall back to the same
        // source.
        return new ConfigSnapshot(this.context, obj2, headerSet, map, httpClientPolicy, clientPolicy, clientPolicy2, clientPolicy3, memoryCachePolicy, diskCachePolicy, networkCachePolicy, defaultHandler, defaultHandler, defaultHandler, connectionPolicy2, dispatchPolicy, interceptorChain, extras, configLoaders, this.defaults);
    }
}
