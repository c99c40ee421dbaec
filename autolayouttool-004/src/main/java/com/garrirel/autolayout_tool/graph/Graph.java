package com.garrirel.autolayout_tool.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nodes and connections keyed by id; ComponentFinder builds it, and a component shares its node
 * and connection objects with the whole graph.
 */
public class Graph {

    private final Map<String, Node> nodes = new HashMap<>();
    private final Map<String, Connection> connections = new HashMap<>();

    /**
     * A later item with a repeated id replaces the earlier one.
     */
    Graph(Collection<Node> nodes, Collection<Connection> connections) {
        for (Node node : nodes) {
            this.nodes.put(node.getId(), node);
        }
        for (Connection connection : connections) {
            this.connections.put(connection.getId(), connection);
        }
    }

    public List<Node> getNodes() {
        return new ArrayList<>(nodes.values());
    }

    public Node getNode(String id) {
        return nodes.get(id);
    }

    public Collection<Connection> getConnections() {
        return connections.values();
    }

    public Connection getEdge(String id) {
        return connections.get(id);
    }

    public double getMinX() {
        double x = Double.MAX_VALUE;
        for (Node node : nodes.values()) {
            x = Math.min(node.getBox().getX(), x);
        }
        return x;
    }

    public double getMinY() {
        double y = Double.MAX_VALUE;
        for (Node node : nodes.values()) {
            y = Math.min(node.getBox().getY(), y);
        }
        return y;
    }

    public double getMaxX() {
        double x = -Double.MAX_VALUE;
        for (Node node : nodes.values()) {
            Box box = node.getBox();
            x = Math.max(box.getX() + box.getWidth(), x);
        }
        return x;
    }

    public double getMaxY() {
        double y = -Double.MAX_VALUE;
        for (Node node : nodes.values()) {
            Box box = node.getBox();
            y = Math.max(box.getY() + box.getHeight(), y);
        }
        return y;
    }

    public double getWidth() {
        return getMaxX() - getMinX();
    }

    public double getHeight() {
        return getMaxY() - getMinY();
    }

    /**
     * Shifts boxes and control points so the top left node corner lands at (x, y). Every
     * connection must have a route.
     */
    public void moveTo(int x, int y) {
        double dx = x - getMinX();
        double dy = y - getMinY();
        for (Node node : nodes.values()) {
            Box box = node.getBox();
            box.setX(box.getX() + dx);
            box.setY(box.getY() + dy);
        }
        for (Connection connection : connections.values()) {
            for (ControlPoint point : connection.getRoute().getPoints()) {
                point.setX(point.getX() + dx);
                point.setY(point.getY() + dy);
            }
        }
    }

    /**
     * Scales positions around the top left corner and leaves box sizes unchanged; with minX 10
     * and scaleX 2, a node at 30 moves to 50.
     */
    public void scale(double scaleX, double scaleY) {
        double minX = getMinX();
        double minY = getMinY();
        for (Node node : nodes.values()) {
            Box box = node.getBox();
            box.setX((box.getX() - minX) * scaleX + minX);
            box.setY((box.getY() - minY) * scaleY + minY);
        }
        for (Connection connection : connections.values()) {
            for (ControlPoint point : connection.getRoute().getPoints()) {
                point.setX((point.getX() - minX) * scaleX + minX);
                point.setY((point.getY() - minY) * scaleY + minY);
            }
        }
    }
}
