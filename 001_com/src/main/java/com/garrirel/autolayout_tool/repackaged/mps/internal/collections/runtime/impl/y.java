package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.A;
import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.P;
import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.Q;
import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.e;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Function;

/**
 * Sorted view over source k. Each iterator() call copies and sorts the source again, so a later
 * change to the source shows up only in a later iteration.
 */
public class y<U> extends Q<U> implements Iterable<U> {
  private final e<U> k;
  private final Comparator<? super U> l;

  /**
   * A descending order wraps the comparator in b, which negates its result. A null source or
   * comparator fails at once with NullPointerException.
   */
  public y(e<U> source, Comparator<? super U> comparator, boolean ascending) {
    if (source == null || comparator == null) {
      throw new NullPointerException();
    }
    this.k = source;
    if (ascending) {
      this.l = comparator;
    } else {
      this.l = new b<U>(comparator);
    }
  }

  /**
   * Uses the comparator exactly as given, with no direction flag.
   */
  public y(e<U> source, Comparator<U> comparator) {
    if (source == null || comparator == null) {
      throw new NullPointerException();
    }
    this.k = source;
    this.l = comparator;
  }

  @Override
  public Iterator<U> iterator() {
    List<U> list = d();
    return new c<U>(list.listIterator());
  }

  @Override
  public A<U> b(Function<? super U,? extends Comparable<?>> keySelector, boolean ascending) {
    Comparator<U> valueComparator = new P<U>(keySelector);
    if (!ascending) {
      valueComparator = new b<U>(valueComparator);
    }
    return new y<U>(k, new a<U>(l, valueComparator));
  }

  private List<U> d() {
    ArrayList<U> list = new ArrayList<U>();
    for (U e : k) {
      list.add(e);
    }
    // Arrays.sort on an Object[] is stable, so elements equal under l keep their source order.
    Object[] array = list.toArray();
    Arrays.sort(array, (Comparator<Object>)l);
    // Arrays.asList gives a fixed-size list over the sorted array. It is not connected to the
    // source.
    return (List<U>)(List<?>) Arrays.asList(array);
  }

  // Reverses the order of the wrapped comparator
  private static class b<T> implements Comparator<T> {
    private final Comparator<? super T> a;

    public b(Comparator<? super T> original) {
      this.a = original;
    }

    @Override
    public int compare(T o1, T o2) {
      return -a.compare(o1, o2);
    }
  }

  // Compares with the primary comparator, falling back to the secondary one on ties
  private static class a<T> implements Comparator<T> {
    private final Comparator<? super T> a;
    private final Comparator<? super T> b;

    public a(Comparator<? super T> primary, Comparator<? super T> secondary) {
      // Fields are crossed on purpose: b holds the primary comparator and a holds the secondary
      // one.
      this.b = primary;
      this.a = secondary;
    }

    @Override
    public int compare(T o1, T o2) {
      int result = b.compare(o1, o2);
      if (result == 0) {
        result = a.compare(o1, o2);
      }
      return result;
    }
  }

  /**
   * Exposes only forward iteration and refuses remove, so callers cannot change the sorted
   * snapshot.
   */
  private static class c<U> implements Iterator<U> {
    private final ListIterator<U> a;

    public c(ListIterator<U> delegate) {
      this.a = delegate;
    }

    @Override
    public boolean hasNext() {
      return a.hasNext();
    }

    @Override
    public U next() {
      return a.next();
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }
  }
}
