package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.AbstractSortingSequence;
import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.ISequence;
import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.ISortedSequence;
import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.KeyComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Function;

/**
 * Sorted view over a source. Each iterator() call copies and sorts the source again, so a later
 * change to the source shows up only in a later iteration.
 */
public class SortingSequence<U> extends AbstractSortingSequence<U> implements Iterable<U> {
  private final ISequence<U> source;
  private final Comparator<? super U> comparator;

  /**
   * A descending order wraps the comparator in a ReversedComparator, which negates its result. A
   * null source or comparator fails at once with NullPointerException.
   */
  public SortingSequence(ISequence<U> source, Comparator<? super U> comparator, boolean ascending) {
    if (source == null || comparator == null) {
      throw new NullPointerException();
    }
    this.source = source;
    if (ascending) {
      this.comparator = comparator;
    } else {
      this.comparator = new ReversedComparator<U>(comparator);
    }
  }

  /**
   * Uses the comparator exactly as given, with no direction flag.
   */
  public SortingSequence(ISequence<U> source, Comparator<U> comparator) {
    if (source == null || comparator == null) {
      throw new NullPointerException();
    }
    this.source = source;
    this.comparator = comparator;
  }

  @Override
  public Iterator<U> iterator() {
    List<U> list = sortedList();
    return new ReadOnlyIterator<U>(list.listIterator());
  }

  @Override
  public ISortedSequence<U> thenSortBy(Function<? super U,? extends Comparable<?>> keySelector, boolean ascending) {
    Comparator<U> valueComparator = new KeyComparator<U>(keySelector);
    if (!ascending) {
      valueComparator = new ReversedComparator<U>(valueComparator);
    }
    return new SortingSequence<U>(source, new ChainedComparator<U>(comparator, valueComparator));
  }

  private List<U> sortedList() {
    ArrayList<U> list = new ArrayList<U>();
    for (U e : source) {
      list.add(e);
    }
    // Arrays.sort on an Object[] is stable, so elements equal under the comparator keep their
    // source order.
    Object[] array = list.toArray();
    Arrays.sort(array, (Comparator<Object>)comparator);
    // Arrays.asList gives a fixed-size list over the sorted array. It is not connected to the
    // source.
    return (List<U>)(List<?>) Arrays.asList(array);
  }

  // Reverses the order of the wrapped comparator
  private static class ReversedComparator<T> implements Comparator<T> {
    private final Comparator<? super T> original;

    public ReversedComparator(Comparator<? super T> original) {
      this.original = original;
    }

    @Override
    public int compare(T o1, T o2) {
      return -original.compare(o1, o2);
    }
  }

  // Compares with the primary comparator, falling back to the secondary one on ties
  private static class ChainedComparator<T> implements Comparator<T> {
    private final Comparator<? super T> secondary;
    private final Comparator<? super T> primary;

    public ChainedComparator(Comparator<? super T> primary, Comparator<? super T> secondary) {
      this.primary = primary;
      this.secondary = secondary;
    }

    @Override
    public int compare(T o1, T o2) {
      int result = primary.compare(o1, o2);
      if (result == 0) {
        result = secondary.compare(o1, o2);
      }
      return result;
    }
  }

  /**
   * Exposes only forward iteration and refuses remove, so callers cannot change the sorted
   * snapshot.
   */
  private static class ReadOnlyIterator<U> implements Iterator<U> {
    private final ListIterator<U> delegate;

    public ReadOnlyIterator(ListIterator<U> delegate) {
      this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
      return delegate.hasNext();
    }

    @Override
    public U next() {
      return delegate.next();
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }
  }
}
