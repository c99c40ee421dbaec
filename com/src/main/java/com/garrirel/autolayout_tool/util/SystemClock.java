/*
 * Supplies the current time as wall-clock milliseconds since the Unix epoch.
 */
package com.garrirel.autolayout_tool.util;

public class SystemClock implements Clock {
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
