/*
 * Abstracts the current-time source as one method returning a long.
 */
package com.garrirel.autolayout_tool.util;

public interface Clock {

    long currentTime();
}
