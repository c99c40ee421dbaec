/*
 * Supplies TimeManager time from the system clock, in milliseconds.
 */
package com.garrirel.autolayout_tool.util;

public class DefaultTimeManager implements TimeManager {
    @Override
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
