/*
 * Collects a node set and a connection set, either one at a time or both from a Graph. It then
 * rebuilds them into a Graph or splits them into connected components. getComponents also needs
 * both sets in place. Every connection's ends must be among the nodes, since adjacency lookups go
 * by node id.
 */
package com.garrirel.autolayout_tool.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ComponentSplitter {

  Collection<Node> nodes;
  Collection<Connection> edges;

  public ComponentSplitter addNodes(Collection<Node> nodes) {
    this.nodes = nodes;
    return this;
  }

  public ComponentSplitter addConnections(Collection<Connection> edges) {
    this.edges = edges;
    return this;
  }

  /**
   * Takes the graph's collections as they are and splits nothing itself; getComponents does the
   * splitting.
   */
  public ComponentSplitter split(Graph graph) {
    this.nodes = graph.getNodes();
    this.edges = graph.getEdges();
    return this;
  }

  /**
   * Both collections must be set first, through addNodes and addConnections or through split.
   */
  public Graph build() {
    com.google.common.base.Preconditions.checkNotNull(nodes);
    com.google.common.base.Preconditions.checkNotNull(edges);
    return new Graph(nodes, edges);
  }

  // Breadth-first search over the undirected adjacency; each component keeps the edges leaving its nodes as primary.
  public List<DefaultGraph> getComponents() {
    // Every node starts with an empty list, so a node with no connections forms a one-node
    // component.
    Map<String, List<Connection>> adjacencyList = new HashMap<>();
    for (Node node : nodes) {
      adjacencyList.put(node.getId(), new ArrayList<>());
    }
    // Each connection is listed under both of its ends, so the search ignores direction.
    for (Connection edge : edges) {
      addToAdjacency(adjacencyList, edge, edge.getFkNode());
      addToAdjacency(adjacencyList, edge, edge.getPkNode());
    }
    Map<String, Boolean> visited = new HashMap<>();
    for (Node node : nodes) {
      visited.put(node.getId(), false);
    }
    List<DefaultGraph> components = new ArrayList<>();
    for (Node node : nodes) {
      if (!visited.get(node.getId())) {
        LinkedList<Node> queue = new LinkedList<>();
        queue.add(node);
        visited.put(node.getId(), true);
        List<Node> nodesList = new ArrayList<>();
        List<Connection> edgesList = new ArrayList<>();
        while (!queue.isEmpty()) {
          Node currentNode = queue.removeFirst();
          nodesList.add(currentNode);
          for (Connection relation : adjacencyList.get(currentNode.getId())) {
            Node adjacent = currentNode.equals(relation.getPkNode()) ? relation.getFkNode() : relation.getPkNode();
            // A connection is added to the component only from its pk side, so each non-loop
            // connection is kept once.
            if (relation.getPkNode().equals(currentNode)) {
              edgesList.add(relation);
            }
            // Marking a node when it is enqueued rather than dequeued keeps it from entering the
            // queue twice.
            if (!visited.get(adjacent.getId())) {
              visited.put(adjacent.getId(), true);
              queue.addLast(adjacent);
            }
          }
        }
        components.add(new DefaultGraph(nodesList, edgesList));
      }
    }

    return components;
  }

  private void addToAdjacency(Map<String, List<Connection>> adjacencyList, Connection edge, Node node) {
    adjacencyList.get(node.getId()).add(edge);
  }

}
