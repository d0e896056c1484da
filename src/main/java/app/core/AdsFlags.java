/*
 * Holds six static flag definitions, each pairing a string key with a default value, all created
 * once in the static initializer when the class is first loaded.
 */
package app.core;

public abstract class AdsFlags {

    public static final FlagDefinition loadFailureSampleRate;

    public static final FlagDefinition reportCrashInBackground;

    public static final FlagDefinition publicBetaTrafficMultiplier;

    public static final FlagDefinition crashReportClassPrefix;

    public static final FlagDefinition crashReportFullStacktrace;

    public static final FlagDefinition trappedExceptionSampleRate;

    static {
        // The long and boolean flags use factory helpers; the other three use the constructor,
        // which takes a leading int, then the default value, then the key.
        loadFailureSampleRate = FlagDefinition.ofLong("gads:dynamite_load:fail:sample_rate", 10000L);
        reportCrashInBackground = FlagDefinition.ofBoolean("gads:report_dynamite_crash_in_background_thread", false);

        publicBetaTrafficMultiplier = new FlagDefinition(4, "1.0", "gads:public_beta:traffic_multiplier");
        crashReportClassPrefix = new FlagDefinition(4, "com.google.", "gads:sdk_crash_report_class_prefix");
        crashReportFullStacktrace = FlagDefinition.ofBoolean("gads:sdk_crash_report_full_stacktrace", false);
        trappedExceptionSampleRate = new FlagDefinition(3, 0.01d, "gads:trapped_exception_sample_rate");
    }

}
