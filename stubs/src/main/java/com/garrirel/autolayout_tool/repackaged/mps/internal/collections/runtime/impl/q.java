package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.e;

import java.util.Collections;
import java.util.Iterator;

/**
 * Stand-in for the MPS collections runtime's empty sequence (obfuscated name), which no registry
 * serves. One shared instance serves every element type, as it never holds an element.
 */
public class q<T> implements e<T> {
  private static final q<Object> INSTANCE = new q<Object>();

  @SuppressWarnings("unchecked")
  public static <T> q<T> B() {
    return (q<T>) INSTANCE;
  }

  @Override
  public Iterator<T> iterator() {
    return Collections.emptyIterator();
  }
}
