/*
 * Implements Clock with wall-clock milliseconds since the Unix epoch.
 */
package com.garrirel.autolayout_tool.util;

public class SystemClock implements Clock{

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }
}
