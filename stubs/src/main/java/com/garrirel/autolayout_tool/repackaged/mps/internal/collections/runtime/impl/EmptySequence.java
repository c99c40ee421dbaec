package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.ISequence;

import java.util.Collections;
import java.util.Iterator;

/**
 * Stand-in for the MPS collections runtime's empty sequence, which no registry serves. One shared
 * instance serves every element type, as it never holds an element.
 */
public class EmptySequence<T> implements ISequence<T> {
  private static final EmptySequence<Object> INSTANCE = new EmptySequence<Object>();

  @SuppressWarnings("unchecked")
  public static <T> EmptySequence<T> instance() {
    return (EmptySequence<T>) INSTANCE;
  }

  @Override
  public Iterator<T> iterator() {
    return Collections.emptyIterator();
  }
}
