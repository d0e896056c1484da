/*
 * Declares six shared flags, each built from a string key and a default value: five long-valued
 * flags through FlagDefinition.longFlag and one boolean flag, defaulting to true, through
 * FlagDefinition.booleanFlag. The class only holds these static fields and declares no instance
 * members.
 */
package app.core;

public abstract class AdConfigFlags {
    public static final FlagDefinition contentAgeWeight = FlagDefinition.longFlag("gads:content_age_weight", 1L);
    public static final FlagDefinition contentFetchingEnabled = FlagDefinition.booleanFlag("gads:enable_content_fetching", true);
    public static final FlagDefinition fingerprintNumber = FlagDefinition.longFlag("gads:fingerprint_number", 10L);
    public static final FlagDefinition contentLengthWeight = FlagDefinition.longFlag("gads:content_length_weight", 1L);
    public static final FlagDefinition minContentLength = FlagDefinition.longFlag("gads:min_content_len", 11L);
    public static final FlagDefinition sleepSeconds = FlagDefinition.longFlag("gads:sleep_sec", 10L);
}
