package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime;

import java.util.function.Function;

/**
 * Stand-in for the MPS collections runtime's sorted sequence type (obfuscated name), which no
 * registry serves: a sequence in some order that can be sorted further by a key, the new key
 * breaking ties of the present order.
 */
public interface A<T> extends e<T> {

  A<T> b(Function<? super T, ? extends Comparable<?>> keySelector, boolean ascending);
}
