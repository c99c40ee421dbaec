package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime;

/**
 * Stand-in for the MPS collections runtime's base of the sorting sequence, which no registry
 * serves. Subclasses give the iteration and the further sort.
 */
public abstract class AbstractSortingSequence<T> implements ISortedSequence<T> {
}
