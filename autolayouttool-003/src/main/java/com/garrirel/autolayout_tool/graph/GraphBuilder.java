/*
 * Collects nodes and edges and builds either one Graph or a list of ConnectedGraph components. The
 * setters store the given collections by reference; graph(Graph) takes a copied node list and the
 * live edge view of the source graph. buildNormal requires both to be set. buildConnected splits
 * the nodes into components by breadth-first search, and each component carries the edges whose pk
 * end lies in it.
 */
package com.garrirel.autolayout_tool.graph;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Builder class for graph.
 */
public class GraphBuilder {
    Collection<Node> nodes;
    Collection<Edge> edges;

    public GraphBuilder() {
    }

    public GraphBuilder nodes(Collection<Node> nodes) {
        this.nodes = nodes;
        return this;
    }

    public GraphBuilder edges(Collection<Edge> edges) {
        this.edges = edges;
        return this;
    }

    public GraphBuilder graph(Graph graph) {
        this.nodes = graph.getNodes();
        this.edges = graph.getEdges();
        return this;
    }

    /**
     * If nodes or edges is null, checkNotNull throws NullPointerException.
     */
    public Graph buildNormal() {
        Preconditions.checkNotNull(nodes);
        Preconditions.checkNotNull(edges);
        return new Graph(nodes, edges);
    }

    /**
     * Breadth-first search over edges treated as undirected. An edge joins the component when its
     * pk node is taken from the queue. A self-loop is added twice, and the Graph id map keeps one
     * copy.
     * No null checks here. nodes and edges must both be set.
     */
    public List<ConnectedGraph> buildConnected() {
        // Adjacency lists keyed by node id, with each edge stored under both of its ends; an edge
        // end missing from nodes makes addEdge fail on a null list.
        Map<String, List<Edge>> edgesFromNode = new HashMap<>();
        for (Node node : nodes) {
            edgesFromNode.put(node.getId(), new ArrayList<>());
        }
        for (Edge edge : edges) {
            addEdge(edgesFromNode, edge, edge.getFk());
            addEdge(edgesFromNode, edge, edge.getPk());
        }
        Map<String, Boolean> visited = new HashMap<>();
        for (Node node : nodes) {
            visited.put(node.getId(), false);
        }
        List<ConnectedGraph> components = new ArrayList<>();
        for (Node node : nodes) {
            if (visited.get(node.getId())) {
                continue;
            }
            LinkedList<Node> candidates = new LinkedList<>();
            candidates.add(node);
            // Marking a node when it is queued, not when it is removed, keeps it from being queued
            // twice.
            visited.put(node.getId(), true);
            List<Node> componentNodes = new ArrayList<>();
            List<Edge> componentEdges = new ArrayList<>();
            while (!candidates.isEmpty()) {
                Node top = candidates.removeFirst();
                componentNodes.add(top);
                Node to;
                for (Edge edge : edgesFromNode.get(top.getId())) {
                    to = top.equals(edge.getPk()) ? edge.getFk() : edge.getPk();
                    // Each non-loop edge is reached from both of its ends; adding it only from its
                    // pk end keeps one copy per component.
                    if (edge.getPk().equals(top)) {
                        componentEdges.add(edge);
                    }
                    if (!visited.get(to.getId())) {
                        visited.put(to.getId(), true);
                        candidates.addLast(to);
                    }
                }
            }
            // Nodes A, B and C with one edge from A to B give component {A, B} with that edge and
            // component {C} with none, ordered by the first unvisited node in iteration order.
            components.add(new ConnectedGraph(componentNodes, componentEdges));
        }
        return components;
    }

    private void addEdge(Map<String, List<Edge>> edgesFromNode, Edge edge, Node end) {
        edgesFromNode.get(end.getId()).add(edge);
    }
}
