package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Function;

/**
 * Flat-maps lazily. Each source element is turned into an Iterable by k, and those are read one
 * after another.
 */
public class z<U,V> extends com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl.a<U,V> implements Iterable<V> {
  private final Function<? super U,? extends Iterable<V>> k;

  public z(Iterable<U> source, Function<? super U,? extends Iterable<V>> mapper) {
    super(source);
    // Only the mapper is checked here, and a null mapper fails at construction.
    if (mapper == null) {
      throw new NullPointerException();
    }
    this.k = mapper;
  }

  @Override
  public Iterator<V> iterator() {
    return new a();
  }

  private class a implements Iterator<V> {
    private Iterator<U> b;
    private Iterator<V> c;
    /**
     * The fetched element waits in e until next() hands it out. State starts as UNKNOWN, so the
     * first hasNext or next fetches.
     */
    private h d = h.UNKNOWN;
    private V e;

    @Override
    public boolean hasNext() {
      // The source iterator is created on first use, not when this iterator is built.
      if (b == null) {
        a();
      }
      if (d.b()) {
        b();
      }
      return d.c();
    }

    @Override
    public V next() {
      if (b == null) {
        a();
      }
      if (d.b()) {
        b();
      }
      if (!d.c()) {
        throw new NoSuchElementException();
      }
      return c();
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }

    private void a() {
      b = z.this.d().iterator();
    }

    // Moves to the next element, mapping further source elements while the inner iterator is exhausted
    private void b() {
      // AT_END is set first, so every early return below ends the iteration.
      d = h.AT_END;
      e = null;
      // Loops past mappings that yield no elements until one does or the source runs out.
      while (true) {
        try {
          if (c != null && c.hasNext()) {
            e = c.next();
            d = h.HAS_NEXT;
            return;
          }
        } catch (com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.U ex) {
          // A U thrown by the inner iterator quietly ends the iteration.
          return;
        }
        if (!b.hasNext()) {
          return;
        }
        try {
          U next = b.next();
          Iterable<V> mapped = z.this.k.apply(next);
          if (mapped == null) {
            // A null mapping is replaced by q.B(), so it does not fail on iterator().
            mapped = q.B();
          }
          c = mapped.iterator();
        } catch (com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.U ex) {
          // A U thrown while advancing the source or mapping is raised as IllegalStateException
          // instead.
          throw new IllegalStateException(ex);
        }
      }
    }

    private V c() {
      V result = e;
      // Clearing e keeps a returned element from staying reachable through the iterator.
      e = null;
      d = h.UNKNOWN;
      return result;
    }
  }
}
