/*
 * Gives the current time as a long, with SystemClock implementing it.
 */
package com.garrirel.autolayout_tool.util;

public interface Clock {
    long now();
}
