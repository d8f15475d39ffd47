package com.jalveren.gamesdk.constants;

/**
 * Marker interface for classes that must not be obfuscated.
 */
public interface NotProguard {

}
