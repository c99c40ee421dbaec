package com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout;

import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Graph;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.IEdge;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.INode;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Dimension;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MPS layout input, which no registry serves: a graph with the size of each
 * node's box and of each edge's label.
 */
public class LayoutInfo {

    private final Graph graph;
    private final Map<INode, Dimension> nodeSizes = new HashMap<>();
    private final Map<IEdge, Dimension> labelSizes = new HashMap<>();

    public LayoutInfo(Graph graph) {
        this.graph = graph;
    }

    public Graph getGraph() {
        return graph;
    }

    public void setNodeSize(INode node, Dimension size) {
        nodeSizes.put(node, size);
    }

    public Dimension getNodeSize(INode node) {
        return nodeSizes.get(node);
    }

    public void setLabelSize(IEdge edge, Dimension size) {
        labelSizes.put(edge, size);
    }

    public Dimension getLabelSize(IEdge edge) {
        return labelSizes.get(edge);
    }
}
