/*
 * Queue sequence that does nothing. Reads return null, offer reports false, and the add, remove,
 * wrapping and conversion calls return this same object unchanged. One shared instance serves
 * every element type through instance().
 */
package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.IQueueSequence;
import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.ISequence;

import java.util.Queue;
import java.util.function.Predicate;

public class NullQueueSequence<T> extends NullCollectionSequence<T> implements IQueueSequence<T>, Queue<T> {
  protected NullQueueSequence() {
  }

  public T addLastElement(T elem) {
    return null;
  }

  public T first() {
    return null;
  }

  public T removeFirstElement() {
    return null;
  }

  public IQueueSequence<T> addSequence(ISequence<? extends T> seq) {
    return this;
  }

  public IQueueSequence<T> removeSequence(ISequence<? extends T> seq) {
    return this;
  }

  /**
   * Casts whatever the superclass returns to IQueueSequence; if the inherited method returns some
   * other type, the cast throws ClassCastException at run time.
   */
  public IQueueSequence<T> removeWhere(Predicate<? super T> filter) {
    return (IQueueSequence<T>) super.removeWhere(filter);
  }

  public IQueueSequence<T> asUnmodifiable() {
    return this;
  }

  public IQueueSequence<T> asSynchronized() {
    return this;
  }

  public Queue<T> toQueue() {
    return this;
  }

  public T element() {
    return null;
  }

  public boolean offer(T o) {
    return false;
  }

  public T peek() {
    return null;
  }

  public T poll() {
    return null;
  }

  public T remove() {
    return null;
  }

  /**
   * Unchecked cast of the shared Object-typed instance to the caller's element type; every call
   * returns the same object.
   */
  public static <U> NullQueueSequence<U> instance() {
    return (NullQueueSequence<U>) NullQueueSequence.INSTANCE;
  }

  private static final NullQueueSequence<Object> INSTANCE = new NullQueueSequence<Object>();

}
