package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime;

import java.util.SortedMap;

/**
 * Stand-in for the MPS collections runtime's ISortedMapSequence, which no registry serves: a
 * sorted map.
 */
public interface ISortedMapSequence<U, V> extends SortedMap<U, V> {
}
