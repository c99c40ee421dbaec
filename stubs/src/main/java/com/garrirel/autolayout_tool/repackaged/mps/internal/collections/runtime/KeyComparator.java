package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime;

import java.util.Comparator;
import java.util.function.Function;

/**
 * Stand-in for the MPS collections runtime's key comparator, which no registry
 * serves: orders elements by the natural order of the key the selector gives for each.
 */
public class KeyComparator<T> implements Comparator<T> {
  private final Function<? super T, ? extends Comparable<?>> keySelector;

  public KeyComparator(Function<? super T, ? extends Comparable<?>> keySelector) {
    this.keySelector = keySelector;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int compare(T o1, T o2) {
    Comparable<Object> key = (Comparable<Object>) keySelector.apply(o1);
    return key.compareTo(keySelector.apply(o2));
  }
}
