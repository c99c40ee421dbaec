/*
 * Stores nodes and edges in maps keyed by id and offers lookups, bounding-box measures and
 * in-place moves. The bounds treat each NodeView's (x, y) as its top-left corner and add width and
 * height for the far edge. translate and scale change node positions and edge route points
 * together, so every edge must have a view before either is called.
 */
package com.garrirel.autolayout_tool.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//~--- classes ----------------------------------------------------------------

public class Graph {

    //~--- fields -------------------------------------------------------------

    private Map<String, Node> nodes;
    private Map<String, Edge2> edges;

    //~--- constructors -------------------------------------------------------

    Graph(Collection<Node> nodes, Collection<Edge2> edges) {
        // If two nodes share an id, the later one replaces the earlier one; the same holds for
        // edges below.
        Map<String, Node> nodesMap = new HashMap<>();

        for (Node node : nodes) {
            nodesMap.put(node.getId(), node);
        }

        this.nodes = nodesMap;
        this.edges = new HashMap<>();

        for (Edge2 edge : edges) {
            this.edges.put(edge.getId(), edge);
        }
    }

    //~--- methods ------------------------------------------------------------

    public List<Node> getNodes() {
        // Returns a fresh list on each call, in hash-map order, not input order.
        return new ArrayList<>(nodes.values());
    }

    public Node getNode(String id) {
        return nodes.get(id);
    }

    public Edge2 findEdge(String fromKey, String toKey) {
        // Linear scan over edges in map order. Returns the first edge going from fromKey to toKey,
        // or null if there is none.
        for (Edge2 e : getEdges()) {
            if (e.getPkNode().getId().equals(fromKey) && e.getFkNode().getId().equals(toKey)) {
                return e;
            }
        }

        return null;
    }

    public double getMinX() {
        // Starts at Double.MAX_VALUE, so an empty graph reports that value. getWidth on an empty
        // graph is then -Double.MAX_VALUE minus Double.MAX_VALUE, which is negative infinity.
        double minX = Double.MAX_VALUE;

        for (Node node : nodes.values()) {
            minX = Math.min(node.getView().getX(), minX);
        }

        return minX;
    }

    public double getMinY() {
        double minY = Double.MAX_VALUE;

        for (Node node : nodes.values()) {
            minY = Math.min(node.getView().getY(), minY);
        }

        return minY;
    }

    public double getMaxX() {
        // -Double.MAX_VALUE is the lowest finite double; Double.MIN_VALUE would be the smallest
        // positive one.
        double maxX = -Double.MAX_VALUE;

        for (Node node : nodes.values()) {
            NodeView view = node.getView();

            maxX = Math.max(view.getX() + view.getWidth(), maxX);
        }

        return maxX;
    }

    public double getMaxY() {
        double maxY = -Double.MAX_VALUE;

        for (Node node : nodes.values()) {
            NodeView view = node.getView();

            maxY = Math.max(view.getY() + view.getHeight(), maxY);
        }

        return maxY;
    }

    public double getWidth() {
        return getMaxX() - getMinX();
    }

    public double getHeight() {
        return getMaxY() - getMinY();
    }

    /**
     * Returns the map's live values view, not a copy.
     */
    public Collection<Edge2> getEdges() {
        return edges.values();
    }

    public Edge2 getEdge(String id) {
        return edges.get(id);
    }

    @Override
    public String toString() {
        return "Graph{" +
                "nodes=" + nodes +
                ", edges=" + edges +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        Graph graph = (Graph) o;

        if ((nodes != null) ? !nodes.equals(graph.nodes) : graph.nodes != null) return false;
        return (edges != null) ? edges.equals(graph.edges) : graph.edges == null;
    }

    @Override
    public int hashCode() {
        int result = (nodes != null) ? nodes.hashCode() : 0;

        result = (31 * result) + ((edges != null) ? edges.hashCode() : 0);

        return result;
    }

    /**
     * Moves the whole drawing so that its top-left corner lands at (x, y). With minimum (30,50),
     * translate(0,0) shifts every node and point by (-30,-50).
     */
    public void translate(int x, int y) {
        double minX = getMinX();
        double minY = getMinY();

        double newMinX = x;
        double newMinY = y;

        double dx = newMinX - minX;
        double dy = newMinY - minY;

        for (Node n : nodes.values()) {
            NodeView nodeView = n.getView();

            nodeView.setX(nodeView.getX() + dx);
            nodeView.setY(nodeView.getY() + dy);
        }

        for (Edge2 e : getEdges()) {
            for (Point2 p : e.getView().getPoints()) {
                p.setX(p.getX() + dx);
                p.setY(p.getY() + dy);
            }
        }
    }

    /**
     * Stretches positions about the top-left corner (minX, minY), which stays fixed. With minX 10
     * and scaleX 2, x=30 becomes 50. Node widths and heights are not changed.
     */
    public void scale(double scaleX, double scaleY) {
        double minX = getMinX();
        double minY = getMinY();

        for (Node n : nodes.values()) {
            NodeView nodeView = n.getView();

            nodeView.setX(minX + ((nodeView.getX() - minX) * scaleX));
            nodeView.setY(minY + ((nodeView.getY() - minY) * scaleY));
        }

        // Edge points are scaled about the same corner as the nodes, so routes stay aligned with
        // the moved nodes.
        for (Edge2 e : getEdges()) {
            for (Point2 p : e.getView().getPoints()) {
                p.setX(minX + ((p.getX() - minX) * scaleX));
                p.setY(minY + ((p.getY() - minY) * scaleY));
            }
        }
    }
}
