/*
 * Puts reading the current time in milliseconds behind a single method.
 */
package com.garrirel.autolayout_tool.util;

public interface TimeManager {
    long getCurrentTimeMillis();
}
