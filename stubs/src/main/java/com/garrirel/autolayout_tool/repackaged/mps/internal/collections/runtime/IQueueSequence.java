package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime;

import java.util.Queue;

/**
 * Stand-in for the MPS collections runtime's IQueueSequence, which no registry serves: a
 * sequence that is also a queue.
 */
public interface IQueueSequence<T> extends ISequence<T>, Queue<T> {
}
