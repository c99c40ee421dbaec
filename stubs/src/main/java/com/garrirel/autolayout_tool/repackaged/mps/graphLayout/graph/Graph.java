package com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the MPS graph-layout graph, which no registry serves: a directed multigraph whose
 * nodes are numbered 0, 1, ... in creation order.
 */
public class Graph {

    private final List<Node> nodes = new ArrayList<>();
    private final List<Edge> edges = new ArrayList<>();

    public Node createNode() {
        Node node = new Node(nodes.size());
        nodes.add(node);
        return node;
    }

    public Node getNode(int index) {
        return nodes.get(index);
    }

    public Edge connect(INode source, INode target) {
        Edge edge = new Edge(source, target);
        edges.add(edge);
        return edge;
    }

    public List<Node> getNodes() {
        return Collections.unmodifiableList(nodes);
    }

    public List<Edge> getEdges() {
        return Collections.unmodifiableList(edges);
    }
}
