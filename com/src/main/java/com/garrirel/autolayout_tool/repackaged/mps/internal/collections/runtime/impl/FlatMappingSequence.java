package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.StopIteratingException;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Function;

/**
 * Flat-maps lazily. Each source element is turned into an Iterable by the mapper, and those are
 * read one after another.
 */
public class FlatMappingSequence<U,V> extends AbstractChainedSequence<U,V> implements Iterable<V> {
  private final Function<? super U,? extends Iterable<V>> mapper;

  public FlatMappingSequence(Iterable<U> source, Function<? super U,? extends Iterable<V>> mapper) {
    super(source);
    // Only the mapper is checked here, and a null mapper fails at construction.
    if (mapper == null) {
      throw new NullPointerException();
    }
    this.mapper = mapper;
  }

  @Override
  public Iterator<V> iterator() {
    return new FlatMappingIterator();
  }

  private class FlatMappingIterator implements Iterator<V> {
    private Iterator<U> sourceIterator;
    private Iterator<V> mappedIterator;
    /**
     * The fetched element waits in nextElement until next() hands it out. State starts as UNKNOWN,
     * so the first hasNext or next fetches.
     */
    private LookAheadState state = LookAheadState.UNKNOWN;
    private V nextElement;

    @Override
    public boolean hasNext() {
      // The source iterator is created on first use, not when this iterator is built.
      if (sourceIterator == null) {
        startSource();
      }
      if (state.needsFetch()) {
        fetchNext();
      }
      return state.hasNext();
    }

    @Override
    public V next() {
      if (sourceIterator == null) {
        startSource();
      }
      if (state.needsFetch()) {
        fetchNext();
      }
      if (!state.hasNext()) {
        throw new NoSuchElementException();
      }
      return takeNext();
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }

    private void startSource() {
      sourceIterator = FlatMappingSequence.this.getSource().iterator();
    }

    // Moves to the next element, mapping further source elements while the inner iterator is exhausted
    private void fetchNext() {
      // AT_END is set first, so every early return below ends the iteration.
      state = LookAheadState.AT_END;
      nextElement = null;
      // Loops past mappings that yield no elements until one does or the source runs out.
      while (true) {
        try {
          if (mappedIterator != null && mappedIterator.hasNext()) {
            nextElement = mappedIterator.next();
            state = LookAheadState.HAS_NEXT;
            return;
          }
        } catch (StopIteratingException ex) {
          // A StopIteratingException thrown by the inner iterator quietly ends the iteration.
          return;
        }
        if (!sourceIterator.hasNext()) {
          return;
        }
        try {
          U next = sourceIterator.next();
          Iterable<V> mapped = FlatMappingSequence.this.mapper.apply(next);
          if (mapped == null) {
            // A null mapping is replaced by the empty sequence, so it does not fail on
            // iterator().
            mapped = EmptySequence.instance();
          }
          mappedIterator = mapped.iterator();
        } catch (StopIteratingException ex) {
          // A StopIteratingException thrown while advancing the source or mapping is raised as IllegalStateException
          // instead.
          throw new IllegalStateException(ex);
        }
      }
    }

    private V takeNext() {
      V result = nextElement;
      // Clearing nextElement keeps a returned element from staying reachable through the
      // iterator.
      nextElement = null;
      state = LookAheadState.UNKNOWN;
      return result;
    }
  }
}
