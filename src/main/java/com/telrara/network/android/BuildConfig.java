package com.telrara.network.android;

public final class BuildConfig {
    public static final Boolean Production = true;
    public static final String RestApiBaseUrl = "http://api.example:8094/";
    public static final boolean ENABLE_CRASHLYTICS = true;
    public static final String APPLICATION_ID = "com.telrara.network.android";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "2.0.0";
}
