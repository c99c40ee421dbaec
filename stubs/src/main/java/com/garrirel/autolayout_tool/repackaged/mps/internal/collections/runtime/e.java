package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime;

/**
 * Stand-in for the MPS collections runtime's sequence type (obfuscated name), which no registry
 * serves: a sequence is anything that can be iterated.
 */
public interface e<T> extends Iterable<T> {
}
