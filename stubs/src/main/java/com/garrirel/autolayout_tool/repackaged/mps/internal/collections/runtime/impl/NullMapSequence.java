package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the MPS collections runtime's NullMapSequence, which no registry serves: an empty
 * map, so every key lookup returns null.
 */
public class NullMapSequence<U, V> extends AbstractMap<U, V> {
  protected NullMapSequence() {
  }

  @Override
  public Set<Map.Entry<U, V>> entrySet() {
    return Collections.emptySet();
  }
}
