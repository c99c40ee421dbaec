package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.ISequence;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;
import java.util.function.Predicate;

/**
 * Stand-in for the MPS collections runtime's NullCollectionSequence, which no registry serves:
 * an empty collection that ignores every change. Adds and removals do nothing, and reads of an
 * element return null.
 */
public class NullCollectionSequence<T> extends AbstractCollection<T> implements ISequence<T> {
  protected NullCollectionSequence() {
  }

  @Override
  public Iterator<T> iterator() {
    return Collections.emptyIterator();
  }

  @Override
  public int size() {
    return 0;
  }

  @Override
  public boolean add(T t) {
    return false;
  }

  public ISequence<T> removeWhere(Predicate<? super T> filter) {
    return this;
  }

  public T first() {
    return null;
  }

  public T last() {
    return null;
  }
}
