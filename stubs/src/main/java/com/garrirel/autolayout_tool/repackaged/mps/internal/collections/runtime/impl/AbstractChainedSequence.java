package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.ISequence;

/**
 * Stand-in for the MPS collections runtime's base of sequences chained on a source, which no
 * registry serves: it keeps the source, and subclasses read it lazily on iteration.
 */
public abstract class AbstractChainedSequence<U, V> implements ISequence<V> {
  private final Iterable<U> source;

  protected AbstractChainedSequence(Iterable<U> source) {
    this.source = source;
  }

  protected Iterable<U> getSource() {
    return source;
  }
}
