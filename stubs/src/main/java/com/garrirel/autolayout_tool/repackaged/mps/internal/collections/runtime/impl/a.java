package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.e;

/**
 * Stand-in for the MPS collections runtime's base of sequences chained on a source (obfuscated
 * name), which no registry serves: it keeps the source, and subclasses read it lazily on
 * iteration.
 */
public abstract class a<U, V> implements e<V> {
  private final Iterable<U> source;

  protected a(Iterable<U> source) {
    this.source = source;
  }

  protected Iterable<U> d() {
    return source;
  }
}
