package com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph;

/**
 * Stand-in for the MPS graph-layout edge interface, which no registry serves: a directed edge
 * from a source vertex to a target vertex.
 */
public interface IEdge {

    INode getSource();

    INode getTarget();
}
