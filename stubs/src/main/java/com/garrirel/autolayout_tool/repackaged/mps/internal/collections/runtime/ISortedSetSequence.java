package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime;

import java.util.SortedSet;

/**
 * Stand-in for the MPS collections runtime's ISortedSetSequence, which no registry serves: a
 * sequence that is also a sorted set.
 */
public interface ISortedSetSequence<T> extends ISequence<T>, SortedSet<T> {
}
