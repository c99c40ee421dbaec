package com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph;

/**
 * Stand-in for the MPS graph-layout node, which no registry serves. Nodes are made by
 * {@link Graph#createNode()} and compare by identity.
 */
public class Node implements INode {

    private final int index;

    Node(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
