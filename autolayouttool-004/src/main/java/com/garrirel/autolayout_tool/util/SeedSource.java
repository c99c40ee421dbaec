package com.garrirel.autolayout_tool.util;

/**
 * Seed for RandomRouter's random routes; can be injected in place of the system clock.
 */
public interface SeedSource {
    long getSeed();
}
