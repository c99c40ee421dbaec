package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime;

import java.util.function.Function;

/**
 * Stand-in for the MPS collections runtime's sorted sequence type, which no registry serves: a
 * sequence in some order that can be sorted further by a key, the new key breaking ties of the
 * present order.
 */
public interface ISortedSequence<T> extends ISequence<T> {

  ISortedSequence<T> thenSortBy(Function<? super T, ? extends Comparable<?>> keySelector, boolean ascending);
}
