package com.xxx.mipan;

/**
 * What the Gradle build would generate, reduced to the fields the code reads.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.xxx.mipan";
}
