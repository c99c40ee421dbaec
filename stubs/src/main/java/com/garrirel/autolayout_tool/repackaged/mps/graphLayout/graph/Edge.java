package com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph;

/**
 * Stand-in for the MPS graph-layout edge, which no registry serves. Edges are made by
 * {@link Graph#connect(INode, INode)} and compare by identity, so parallel edges stay apart.
 */
public class Edge implements IEdge {

    private final INode source;
    private final INode target;

    Edge(INode source, INode target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public INode getSource() {
        return source;
    }

    @Override
    public INode getTarget() {
        return target;
    }
}
