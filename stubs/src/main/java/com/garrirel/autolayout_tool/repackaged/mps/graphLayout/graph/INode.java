package com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph;

/**
 * Stand-in for the MPS graph-layout node interface, which no registry serves: a vertex known by
 * its index in its graph.
 */
public interface INode {

    int getIndex();
}
