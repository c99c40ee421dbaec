package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import java.util.Set;

/**
 * Stand-in for the MPS collections runtime's NullSetSequence, which no registry serves: an empty
 * set that ignores every change.
 */
public class NullSetSequence<T> extends NullCollectionSequence<T> implements Set<T> {
  protected NullSetSequence() {
  }
}
