package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime.impl;

/**
 * Stand-in for the MPS collections runtime's iterator look-ahead state, which no registry serves:
 * UNKNOWN until the next element is fetched, then HAS_NEXT or AT_END.
 */
public enum LookAheadState {
  UNKNOWN, HAS_NEXT, AT_END;

  /**
   * Whether the next element still has to be fetched.
   */
  public boolean needsFetch() {
    return this == UNKNOWN;
  }

  /**
   * Whether a fetched element waits to be handed out.
   */
  public boolean hasNext() {
    return this == HAS_NEXT;
  }
}
