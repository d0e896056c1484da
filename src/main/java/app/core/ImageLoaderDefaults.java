/*
 * An immutable bundle of the default settings for image requests. It is compared field by field,
 * hashed in a fixed field order and printed for debugging. The static block builds the shared
 * DEFAULTS instance from library singletons. equals, hashCode and toString each cover all fourteen
 * fields, so a new field has to be added to all three.
 */
package app.core;

public final class ImageLoaderDefaults {
   /**
    * The shared defaults: all three cache policies ENABLED, scale FIT, precision EXACT, and one
    * no-op factory used for placeholder, error and fallback.
    */
   public static final ImageLoaderDefaults DEFAULTS;
   public final HttpClientHolder fileSystem;
   /**
    * These three are ClientPolicy values, but toString labels them as coroutine contexts.
    */
   public final ClientPolicy interceptorDispatcher;
   public final ClientPolicy fetcherDispatcher;
   public final ClientPolicy decoderDispatcher;
   public final CachePolicy memoryCachePolicy;
   public final CachePolicy diskCachePolicy;
   public final CachePolicy networkCachePolicy;
   public final Callback placeholderFactory;
   public final Callback errorFactory;
   public final Callback fallbackFactory;
   public final ConnectionPolicy sizeResolver;
   public final DispatchPolicy scale;
   public final InterceptorChain precision;
   public final EmptyExtras extras;

   public ImageLoaderDefaults(HttpClientHolder fileSystem, ClientPolicy interceptorDispatcher, ClientPolicy fetcherDispatcher, ClientPolicy decoderDispatcher, CachePolicy memoryCachePolicy, CachePolicy diskCachePolicy, CachePolicy networkCachePolicy, Callback placeholderFactory, Callback errorFactory, Callback fallbackFactory, ConnectionPolicy sizeResolver, DispatchPolicy scale, InterceptorChain precision, EmptyExtras extras) {
      this.fileSystem = fileSystem;
      this.interceptorDispatcher = interceptorDispatcher;
      this.fetcherDispatcher = fetcherDispatcher;
      this.decoderDispatcher = decoderDispatcher;
      this.memoryCachePolicy = memoryCachePolicy;
      this.diskCachePolicy = diskCachePolicy;
      this.networkCachePolicy = networkCachePolicy;
      this.placeholderFactory = placeholderFactory;
      this.errorFactory = errorFactory;
      this.fallbackFactory = fallbackFactory;
      this.sizeResolver = sizeResolver;
      this.scale = scale;
      this.precision = precision;
      this.extras = extras;
   }

   @Override
   public final boolean equals(Object other) {
      // The cache policies, scale and precision are compared by reference, so two distinct but
      // equal instances count as different. The remaining fields are compared through
      // Equality.areEqual.
      if (this == other) {
         return true;
      } else if (!(other instanceof ImageLoaderDefaults)) {
         return false;
      } else {
         ImageLoaderDefaults defaults = (ImageLoaderDefaults)other;
         if (!Equality.areEqual(this.fileSystem, defaults.fileSystem)) {
            return false;
         } else if (!Equality.areEqual(this.interceptorDispatcher, defaults.interceptorDispatcher)) {
            return false;
         } else if (!Equality.areEqual(this.fetcherDispatcher, defaults.fetcherDispatcher)) {
            return false;
         } else if (!Equality.areEqual(this.decoderDispatcher, defaults.decoderDispatcher)) {
            return false;
         } else if (this.memoryCachePolicy != defaults.memoryCachePolicy) {
            return false;
         } else if (this.diskCachePolicy != defaults.diskCachePolicy) {
            return false;
         } else if (this.networkCachePolicy != defaults.networkCachePolicy) {
            return false;
         } else if (!Equality.areEqual(this.placeholderFactory, defaults.placeholderFactory)) {
            return false;
         } else if (!Equality.areEqual(this.errorFactory, defaults.errorFactory)) {
            return false;
         } else if (!Equality.areEqual(this.fallbackFactory, defaults.fallbackFactory)) {
            return false;
         } else if (!Equality.areEqual(this.sizeResolver, defaults.sizeResolver)) {
            return false;
         } else if (this.scale != defaults.scale) {
            return false;
         } else if (this.precision != defaults.precision) {
            return false;
         } else {
            // Extras are compared as whole objects here, while hashCode hashes only extras.values.
            // Equal extras must therefore have equal values for the two methods to agree.
            return Equality.areEqual(this.extras, defaults.extras);
         }
      }
   }

   @Override
   public final int hashCode() {
      // This is a 31-multiplier fold in declaration order. Every field is dereferenced, so
      // hashCode requires all fields to be non-null.
      int result = this.fileSystem.hashCode();
      result = result * 31 + this.interceptorDispatcher.hashCode();
      result = result * 31 + this.fetcherDispatcher.hashCode();
      result = result * 31 + this.decoderDispatcher.hashCode();
      result = result * 31 + this.memoryCachePolicy.hashCode();
      result = result * 31 + this.diskCachePolicy.hashCode();
      result = result * 31 + this.networkCachePolicy.hashCode();
      result = result * 31 + this.placeholderFactory.hashCode();
      result = result * 31 + this.errorFactory.hashCode();
      result = result * 31 + this.fallbackFactory.hashCode();
      result = result * 31 + this.sizeResolver.hashCode();
      result = result * 31 + this.scale.hashCode();
      result = result * 31 + this.precision.hashCode();
      return result * 31 + this.extras.values.hashCode();
   }

   @Override
   public final String toString() {
      // Three fields are printed under labels that differ from their field names.
      return "Defaults(fileSystem=" + this.fileSystem + ", interceptorCoroutineContext=" + this.interceptorDispatcher + ", fetcherCoroutineContext=" + this.fetcherDispatcher + ", decoderCoroutineContext=" + this.decoderDispatcher + ", memoryCachePolicy=" + this.memoryCachePolicy + ", diskCachePolicy=" + this.diskCachePolicy + ", networkCachePolicy=" + this.networkCachePolicy + ", placeholderFactory=" + this.placeholderFactory + ", errorFactory=" + this.errorFactory + ", fallbackFactory=" + this.fallbackFactory + ", sizeResolver=" + this.sizeResolver + ", scale=" + this.scale + ", precision=" + this.precision + ", extras=" + this.extras + ')';
   }

   static {
      // The interceptor context is EmptyContext.INSTANCE. The fetcher and decoder contexts share
      // CoroutineContexts.DEFAULT.
      NoOpFactory factory = NoOpFactory.INSTANCE;
      DefaultHttpClientHolder fileSystem = HttpClientHolder.DEFAULT;
      AppDispatchers dispatchers = AppDispatchers.INSTANCE;
      CoroutineContexts context = CoroutineContexts.DEFAULT;
      DefaultConnectionPolicy sizeResolver = ConnectionPolicy.DEFAULT;
      InterceptorChain precision = InterceptorChain.EXACT;
      EmptyExtras extras = EmptyExtras.DEFAULT;
      // Arguments go in constructor order: file system, the three contexts, the three cache
      // policies, the three factories, then size resolver, scale, precision and extras.
      DEFAULTS = new ImageLoaderDefaults(fileSystem, EmptyContext.INSTANCE, context, context, CachePolicy.ENABLED, CachePolicy.ENABLED, CachePolicy.ENABLED, factory, factory, factory, sizeResolver, DispatchPolicy.FIT, precision, extras);
   }
}
