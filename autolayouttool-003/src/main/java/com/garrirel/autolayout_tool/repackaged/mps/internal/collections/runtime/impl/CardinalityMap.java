/*
 * Counts occurrences per key in a HashMap, where a missing key reads as zero; postInc and postDec
 * return the count as it was before the change.
 */
package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

import java.util.HashMap;

class CardinalityMap<U> {

  private HashMap<U, Integer> map = new HashMap<>();

  public int card(U u) {
    Integer c = map.get(u);
    return c != null ? c : 0;
  }

  public int postInc(U u) {
    Integer c = map.get(u);
    map.put(u, c != null ? c + 1 : 1);
    return c != null ? c : 0;
  }

  /**
   * The key is removed once its count would fall to zero, and decrementing a missing key returns 0
   * and stores nothing, so no count is ever negative.
   */
  public int postDec(U u) {
    Integer c = map.get(u);
    if (c != null && c > 1) {
      map.put(u, c - 1);
      return c;
    } else if (c != null && c > 0) {
      // c == 1
      map.remove(u);
      return c;
    }
    // c == null || c <= 0
    map.remove(u);
    return 0;
  }

  public void clear() {
    map.clear();
  }
}
