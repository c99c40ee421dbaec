package com.garrirel.autolayout_tool.graph;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builder that either wraps its nodes and connections as one Graph or splits them into connected
 * components by breadth-first search.
 */
public class ComponentFinder {

    private Collection<Node> nodes;
    private Collection<Connection> edges;

    public ComponentFinder withNodes(Collection<Node> nodes) {
        this.nodes = nodes;
        return this;
    }

    public ComponentFinder withEdges(Collection<Connection> edges) {
        this.edges = edges;
        return this;
    }

    public ComponentFinder withGraph(Graph graph) {
        this.nodes = graph.getNodes();
        this.edges = graph.getConnections();
        return this;
    }

    public Graph build() {
        Preconditions.checkNotNull(nodes);
        Preconditions.checkNotNull(edges);
        return new Graph(nodes, edges);
    }

    /**
     * Every connection's ends must be among the nodes. Each component holds its nodes and the
     * connections whose source is one of them.
     */
    public List<Graph> getComponents() {
        Map<String, List<Connection>> adjacency = new HashMap<>();
        for (Node node : nodes) {
            adjacency.put(node.getId(), new ArrayList<>());
        }
        for (Connection edge : edges) {
            adjacency.get(edge.getSource().getId()).add(edge);
            adjacency.get(edge.getTarget().getId()).add(edge);
        }
        Set<String> visited = new HashSet<>();
        List<Graph> components = new ArrayList<>();
        for (Node node : nodes) {
            if (!visited.add(node.getId())) {
                continue;
            }
            LinkedList<Node> queue = new LinkedList<>();
            queue.add(node);
            List<Node> componentNodes = new ArrayList<>();
            List<Connection> componentEdges = new ArrayList<>();
            while (!queue.isEmpty()) {
                Node current = queue.removeFirst();
                componentNodes.add(current);
                for (Connection edge : adjacency.get(current.getId())) {
                    Node adjacent = current.equals(edge.getSource()) ? edge.getTarget() : edge.getSource();
                    // A self-loop sits twice in its node's list; the Graph keys connections by id,
                    // so the copy collapses.
                    if (current.equals(edge.getSource())) {
                        componentEdges.add(edge);
                    }
                    if (visited.add(adjacent.getId())) {
                        queue.addLast(adjacent);
                    }
                }
            }
            components.add(new Graph(componentNodes, componentEdges));
        }
        return components;
    }
}
