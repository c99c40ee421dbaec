/*
 * Sorted-set sequence that does nothing. Range views, sequence adds and removes, and the
 * unmodifiable and synchronized wrappers all return this object. comparator() returns null, which
 * SortedSet reads as natural ordering.
 */
package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.ISequence;
import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.ISortedSetSequence;

import java.util.Comparator;
import java.util.SortedSet;

public class NullSortedSetSequence<T> extends NullSetSequence<T> implements ISortedSetSequence<T>, SortedSet<T> {
  protected NullSortedSetSequence() {
  }

  public ISortedSetSequence<T> headSet(T toElement) {
    return this;
  }

  public ISortedSetSequence<T> subSet(T fromElement, T toElement) {
    return this;
  }

  public ISortedSetSequence<T> tailSet(T fromElement) {
    return this;
  }

  public ISortedSetSequence<T> addSequence(ISequence<? extends T> seq) {
    return this;
  }

  public ISortedSetSequence<T> removeSequence(ISequence<? extends T> seq) {
    return this;
  }

  public Comparator<? super T> comparator() {
    return null;
  }

  public ISortedSetSequence<T> asUnmodifiable() {
    return this;
  }

  public ISortedSetSequence<T> asSynchronized() {
    return this;
  }

  /**
   * Unchecked cast of the one Object-typed instance to the requested element type; each caller
   * shares that same object.
   */
  public static <U> NullSortedSetSequence<U> instance() {
    return (NullSortedSetSequence<U>) NullSortedSetSequence.INSTANCE;
  }

  private static final NullSortedSetSequence<Object> INSTANCE = new NullSortedSetSequence<Object>();

}
