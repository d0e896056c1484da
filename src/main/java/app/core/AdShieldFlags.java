/*
 * Holds one flag definition built from a fixed key string.
 */
package app.core;

public abstract class AdShieldFlags {
    public static final FlagDefinition ENABLE_ADSHIELD_INSTRUMENTATION = FlagDefinition.of("gads:adshield:enable_adshield_instrumentation");
}
