package com.dorlebex.hitfitpro;

/**
 * The build constants that a Gradle build would generate; only the fields the code reads.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dorlebex.hitfitpro";
}
