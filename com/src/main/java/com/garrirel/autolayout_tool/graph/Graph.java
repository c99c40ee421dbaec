/*
 * Keeps nodes and connections in hash maps keyed by id, so a later element with a repeated id
 * replaces an earlier one. Bounds come from node boxes alone: left and top edges give the minimum,
 * right and bottom edges the maximum. moveTo and scale use the minimum corner and change node
 * boxes and every route point in place. Every connection therefore needs a route first.
 */
package com.garrirel.autolayout_tool.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Graph {

  private Map<String, Node> nodes;
  private Map<String, Connection> edges;

  /**
   * Package-private, so graphs are built through ComponentSplitter or DefaultGraph.
   */
  Graph(Collection<Node> nodes, Collection<Connection> edges) {
    Map<String, Node> nodesMap = new HashMap<>();
    for (Node node : nodes) {
      nodesMap.put(node.getId(), node);
    }

    this.nodes = nodesMap;

    this.edges = new HashMap<>();
    for (Connection connection : edges) {
      this.edges.put(connection.getId(), connection);
    }
  }

  /**
   * Returns a fresh list on each call, in hash-map order.
   */
  public List<Node> getNodes() {
    return new ArrayList<>(nodes.values());
  }

  public Node getNode(String id) {
    return nodes.get(id);
  }

  /**
   * A linear scan that respects direction: fromId must be the pk end and toId the fk end, and null
   * comes back when nothing matches.
   */
  public Connection findEdge(String fromId, String toId) {
    for (Connection edge : getEdges()) {
      if (edge.getPkNode().getId().equals(fromId) && edge.getFkNode().getId().equals(toId)) {
        return edge;
      }
    }
    return null;
  }

  public double getMinX() {
    // An empty graph reports Double.MAX_VALUE here and -Double.MAX_VALUE as max.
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
      Box view = node.getBox();
      x = Math.max(view.getX() + view.getWidth(), x);
    }
    return x;
  }

  public double getMaxY() {
    double y = -Double.MAX_VALUE;
    for (Node node : nodes.values()) {
      Box view = node.getBox();
      y = Math.max(view.getY() + view.getHeight(), y);
    }
    return y;
  }

  /**
   * Boxes at x 0 with width 50 and at x 100 with width 20 give 120 minus 0, so 120.
   */
  public double getWidth() {
    return getMaxX() - getMinX();
  }

  public double getHeight() {
    return getMaxY() - getMinY();
  }

  /**
   * Returns the map's live values view, not a copy.
   */
  public Collection<Connection> getEdges() {
    return edges.values();
  }

  public Connection getEdge(String id) {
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
   * Shifts everything so the minimum corner lands on (x, y); with minX 40, moveTo(0, 0) gives a dx
   * of -40 for every box and route point.
   */
  public void moveTo(int x, int y) {
    double minX = getMinX();
    double minY = getMinY();
    double dx = x - minX;
    double dy = y - minY;
    for (Node node : nodes.values()) {
      Box view = node.getBox();
      view.setX(view.getX() + dx);
      view.setY(view.getY() + dy);
    }
    for (Connection edge : getEdges()) {
      List<Point2> points = edge.getRoute().getPoints();
      for (Point2 point : points) {
        point.setX(point.getX() + dx);
        point.setY(point.getY() + dy);
      }
    }
  }

  /**
   * Scales positions about the minimum corner, which stays put: with minX 10, a box at x 30 and
   * scaleX 2 moves to 50. Widths and heights stay unchanged.
   */
  public void scale(double scaleX, double scaleY) {
    double minX = getMinX();
    double minY = getMinY();
    for (Node node : nodes.values()) {
      Box view = node.getBox();
      view.setX((view.getX() - minX) * scaleX + minX);
      view.setY((view.getY() - minY) * scaleY + minY);
    }
    for (Connection edge : getEdges()) {
      List<Point2> points = edge.getRoute().getPoints();
      for (Point2 point : points) {
        point.setX((point.getX() - minX) * scaleX + minX);
        point.setY((point.getY() - minY) * scaleY + minY);
      }
    }
  }

}
