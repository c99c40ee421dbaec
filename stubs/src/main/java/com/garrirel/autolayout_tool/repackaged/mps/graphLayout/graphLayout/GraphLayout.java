package com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout;

import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.IEdge;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.INode;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Rectangle;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MPS layout result, which no registry serves: each node's box and each edge's
 * route, keyed by the input graph's own node and edge objects.
 */
public class GraphLayout {

    private final Map<INode, Rectangle> nodeLayout;
    private final Map<IEdge, List<Point>> edgeLayout;

    public GraphLayout(Map<INode, Rectangle> nodeLayout, Map<IEdge, List<Point>> edgeLayout) {
        this.nodeLayout = nodeLayout;
        this.edgeLayout = edgeLayout;
    }

    public Map<INode, Rectangle> getNodeLayout() {
        return nodeLayout;
    }

    public Map<IEdge, List<Point>> getEdgeLayout() {
        return edgeLayout;
    }
}
