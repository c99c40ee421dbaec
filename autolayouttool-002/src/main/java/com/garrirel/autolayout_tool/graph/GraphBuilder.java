/*
 * Collects node and edge collections, either set directly or taken from an existing Graph, and
 * then either builds one Graph or splits them into connected components. getConnectedComponents
 * runs a breadth-first search that ignores edge direction and requires that both collections are
 * set and that every edge endpoint is among the nodes.
 */
package com.garrirel.autolayout_tool.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//~--- classes ----------------------------------------------------------------

public class GraphBuilder {

    //~--- fields -------------------------------------------------------------

    Collection<Node> nodes;
    Collection<Edge2> edges;

    //~--- methods ------------------------------------------------------------

    public GraphBuilder withNodes(Collection<Node> nodes) {
        this.nodes = nodes;

        return this;
    }

    public GraphBuilder withEdges(Collection<Edge2> edges) {
        this.edges = edges;

        return this;
    }

    public GraphBuilder fromGraph(Graph graph) {
        // The nodes come as a copied list, while the edges are the source graph's live values
        // view.
        nodes = graph.getNodes();
        edges = graph.getEdges();

        return this;
    }

    public Graph build() {
        // Each check throws NullPointerException when that collection was never set.
        com.google.common.base.Preconditions.checkNotNull(nodes);
        com.google.common.base.Preconditions.checkNotNull(edges);

        return new Graph(nodes, edges);
    }

    public List<ConnectedComponent> getConnectedComponents() {
        LinkedList<Node> queue;
        Map<String, List<Edge2>> edgesByNodes = new HashMap<>();
        Map<String, Boolean> isVisited = new HashMap<>();

        for (Node v : nodes) {
            edgesByNodes.put(v.getId(), new ArrayList<>());
        }

        for (Edge2 e : edges) {
            // Each edge is listed under both endpoints so the search can cross it either way. A
            // self-loop is listed twice under its one node.
            registerEdge(edgesByNodes, e, e.getFkNode());
            registerEdge(edgesByNodes, e, e.getPkNode());
        }

        for (Node v : nodes) {
            isVisited.put(v.getId(), false);
        }

        List<ConnectedComponent> connectedComponents = new ArrayList<>();

        for (Node v : nodes) {
            // A node reached by an earlier search already belongs to a component; each unvisited
            // node starts a new one.
            if (isVisited.get(v.getId())) {
                continue;
            }

            queue = new LinkedList<>();

            queue.add(v);

            // Nodes are marked when queued, not when removed, so no node is queued twice.
            isVisited.put(v.getId(), true);

            List<Node> componentNodes = new ArrayList<>();
            List<Edge2> componentEdges = new ArrayList<>();

            while (!queue.isEmpty()) {
                Node from = queue.removeFirst();

                componentNodes.add(from);

                for (Edge2 e : edgesByNodes.get(from.getId())) {
                    Node to;

                    // For a self-loop, to is the node itself, which is already visited.
                    if (from.equals(e.getPkNode())) {
                        to = e.getFkNode();
                    } else {
                        to = e.getPkNode();
                    }

                    // An edge is collected only when processing its pk node, so an ordinary edge
                    // is added once. A self-loop is added twice, and Graph's id map keeps one
                    // copy.
                    if (e.getPkNode().equals(from)) {
                        componentEdges.add(e);
                    }

                    if (!isVisited.get(to.getId())) {
                        isVisited.put(to.getId(), true);
                        queue.addLast(to);
                    }
                }
            }

            connectedComponents.add(new ConnectedComponent(componentNodes, componentEdges));
        }

        return connectedComponents;
    }

    private void registerEdge(Map<String, List<Edge2>> edgesByNodes, Edge2 e, Node node) {
        // Fails with NullPointerException if the endpoint's id was not among the builder's nodes.
        edgesByNodes.get(node.getId()).add(e);
    }
}
