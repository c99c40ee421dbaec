package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime;

/**
 * Stand-in for the MPS collections runtime's stop-iterating signal, which no registry serves:
 * thrown from inside an iteration to end it.
 */
public class StopIteratingException extends RuntimeException {
}
