/*
 * Holds nodes and edges keyed by id and provides geometric queries and transforms over their
 * views. Bounds come from node views only: the minimum of x and y, and the maximum of x plus width
 * and y plus height. translate and scale move node positions and edge points together, both
 * relative to those node bounds. Equality and hash code compare the two id maps.
 */
package com.garrirel.autolayout_tool.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Graph {

    private Map<String, Node> nodes;
    private Map<String, Edge> edges;

    /**
     * A later node or edge whose id has already been seen replaces the earlier one, so duplicate
     * ids shrink the graph.
     */
    Graph(Collection<Node> nodes, Collection<Edge> edges) {
        Map<String, Node> nodesMap = new HashMap<>();
        for (Node node : nodes) {
            nodesMap.put(node.getId(), node);
        }
        this.nodes = nodesMap;
        this.edges = new HashMap<>();
        for (Edge edge : edges) {
           this.edges.put(edge.getId(), edge);
        }
    }

    /**
     * Returns a fresh list, so changes to it do not alter the graph; getEdges, by contrast,
     * returns the live map view.
     */
    public List<Node> getNodes() {
        return new ArrayList<>(nodes.values());
    }

    public Node findNode(String id) {
        return nodes.get(id);
    }

    /**
     * Direction matters: pkId must be the pk end and fkId the fk end. Returns the first match in
     * map order, or null if none matches.
     */
    public Edge findEdge(String pkId, String fkId) {
        for (Edge edge : getEdges()) {
            if (edge.getPk().getId().equals(pkId) && edge.getFk().getId().equals(fkId))
                return edge;
        }
        return null;
    }

    /**
     * An empty graph gives Double.MAX_VALUE here and -Double.MAX_VALUE from maxX, so width() on an
     * empty graph is negative infinity.
     */
    public double minX() {
        double res = Double.MAX_VALUE;
        NodeView view;
        for (Node node : nodes.values()) {
            view = node.nodeView();
            res = Math.min(view.getX(), res);
        }
        return res;
    }

    public double minY() {
        double res = Double.MAX_VALUE;
        NodeView view;
        for (Node node : nodes.values()) {
            view = node.nodeView();
            res = Math.min(view.getY(), res);
        }
        return res;
    }

    /**
     * Uses the right side of each node, x plus width; edge points are not counted.
     */
    public double maxX() {
        double res = -Double.MAX_VALUE;
        NodeView view;
        for (Node node : nodes.values()) {
            view = node.nodeView();
            res = Math.max(view.getX() + view.getWidth(), res);
        }
        return res;
    }

    public double maxY() {
        double res = -Double.MAX_VALUE;
        NodeView view;
        for (Node node : nodes.values()) {
            view = node.nodeView();
            res = Math.max(view.getY() + view.getHeight(), res);
        }
        return res;
    }

    public double width() {
        return maxX() - minX();
    }

    public double height() {
        return maxY() - minY();
    }

    public Collection<Edge> getEdges() {
        return edges.values();
    }

    public Edge getEdgeById(String id) {
        return edges.get(id);
    }

    @Override
    public String toString() {
        return "Graph{" +
                "nodes=" + nodes +
                ", edges=" + edges +
                '}';
    }

    /**
     * Compares classes exactly, so a ConnectedGraph never equals a plain Graph, even when both
     * hold the same id maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Graph graph = (Graph) o;

        if (nodes != null ? !nodes.equals(graph.nodes) : graph.nodes != null) return false;
        return edges != null ? edges.equals(graph.edges) : graph.edges == null;
    }

    @Override
    public int hashCode() {
        int result = nodes != null ? nodes.hashCode() : 0;
        result = 31 * result + (edges != null ? edges.hashCode() : 0);
        return result;
    }

    /**
     * Shifts everything so that the top-left node corner lands at (x, y): with minX 15 and x 0,
     * every node and edge point moves by -15. Every edge must already have an EdgeView.
     */
    public void translate(int x, int y) {
        double _minX = minX();
        double _minY = minY();
        double diffX = x - _minX;
        double diffY = y - _minY;
        NodeView view;
        for (Node node : nodes.values()) {
            view = node.nodeView();
            view.setX(view.getX() + diffX);
            view.setY(view.getY() + diffY);
        }
        EdgeView edgeView;
        for (Edge edge : getEdges()) {
            edgeView = edge.getEdgeView();
            for (NPoint point : edgeView.getPoints()) {
                point.setX(point.getX() + diffX);
                point.setY(point.getY() + diffY);
            }
        }
    }

    /**
     * Scales positions about the top-left corner. Sizes stay unchanged. With scaleX = 2 and
     * minX = 10, a node at 30 moves to 50.
     */
    public void scale(double scaleX, double scaleY) {
        // Bounds are taken once before the loops, so nodes and edge points are scaled about the
        // same corner.
        double _minX = minX();
        double _minY = minY();

        NodeView view;
        for (Node node : nodes.values()) {
            view = node.nodeView();
            view.setX((view.getX() - _minX) * scaleX + _minX);
            view.setY((view.getY() - _minY) * scaleY + _minY);
        }
        EdgeView edgeView;
        for (Edge edge : getEdges()) {
            edgeView = edge.getEdgeView();
            for (NPoint point : edgeView.getPoints()) {
                point.setX((point.getX() - _minX) * scaleX + _minX);
                point.setY((point.getY() - _minY) * scaleY + _minY);
            }
        }
    }
}
