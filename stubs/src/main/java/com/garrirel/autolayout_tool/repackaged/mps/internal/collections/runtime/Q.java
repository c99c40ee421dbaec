package com.garrirel.autolayout_tool.repackaged.mps.internal.collections.runtime;

/**
 * Stand-in for the MPS collections runtime's base of the sorting sequence (obfuscated name),
 * which no registry serves. Subclasses give the iteration and the further sort.
 */
public abstract class Q<T> implements A<T> {
}
