package com.dorrorio.tv;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.playcine.smart";
    public static final boolean BLOCK_EMULATORS = true;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean DIRECT_DISTRIBUTION = false;
    public static final String FLAVOR = "play";
    public static final boolean PROTECTED_SDK_AVAILABLE = true;
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.0.1";
}
