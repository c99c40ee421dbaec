package com.garrirel.autolayout_tool.util;

public class DefaultSeedSource implements SeedSource {
    @Override
    public long getSeed() {
        // Wall-clock milliseconds, so routes vary between runs.
        return System.currentTimeMillis();
    }
}
