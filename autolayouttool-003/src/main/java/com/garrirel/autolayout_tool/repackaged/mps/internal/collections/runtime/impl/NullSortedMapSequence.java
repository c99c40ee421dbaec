/*
 * Sorted-map sequence that does nothing. It has no comparator, its first and last keys are null,
 * and headMap, subMap and tailMap all return this same object.
 */
package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.ISortedMapSequence;

import java.util.Comparator;
import java.util.SortedMap;

public class NullSortedMapSequence<U, V> extends NullMapSequence<U, V> implements ISortedMapSequence<U, V>, SortedMap<U, V> {
  protected NullSortedMapSequence() {
  }

  public Comparator<? super U> comparator() {
    return null;
  }

  public U firstKey() {
    return null;
  }

  public ISortedMapSequence<U, V> headMap(U toKey) {
    return this;
  }

  public U lastKey() {
    return null;
  }

  public ISortedMapSequence<U, V> subMap(U fromKey, U toKey) {
    return this;
  }

  public ISortedMapSequence<U, V> tailMap(U fromKey) {
    return this;
  }

  /**
   * Public and typed to Object, so callers reach it directly and cast it themselves; there is no
   * instance() accessor here.
   */
  public static final NullSortedMapSequence<Object, Object> INSTANCE = new NullSortedMapSequence<Object, Object>();

}
