package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime;

/**
 * Stand-in for the MPS collections runtime's ISequence, which no registry serves: an iterable
 * sequence of elements.
 */
public interface ISequence<T> extends Iterable<T> {
}
