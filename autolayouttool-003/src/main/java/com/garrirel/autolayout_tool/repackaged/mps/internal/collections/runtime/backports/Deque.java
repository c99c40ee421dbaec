/*
 * Declares double-ended queue operations on top of Queue: insert, remove and inspect at either
 * end, remove the first or last match, push and pop like a stack, and iterate in reverse.
 */
package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.backports;

import java.util.Iterator;
import java.util.Queue;

public interface Deque<T> extends Queue<T> {

  void addFirst(T e);

  void addLast(T e);

  boolean offerFirst(T e);

  boolean offerLast(T e);

  T removeFirst();

  T removeLast();

  T pollFirst();

  T pollLast();

  T getFirst();

  T getLast();

  T peekFirst();

  T peekLast();

  boolean removeFirstOccurrence(Object o);

  boolean removeLastOccurrence(Object o);

  void push(T e);

  T pop();

  Iterator<T> descendingIterator();
}
