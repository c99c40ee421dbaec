package com.garrirel.autolayout_tool.algorithm.mps;

import com.garrirel.autolayout_tool.algorithm.ConnectionRouter;
import com.garrirel.autolayout_tool.algorithm.LayoutAlgorithm;
import com.garrirel.autolayout_tool.graph.Connection;
import com.garrirel.autolayout_tool.graph.EdgeRoute;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.Node;
import com.garrirel.autolayout_tool.graph.Point2;
import javaslang.Tuple2;
import javaslang.Tuple;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.flowOrthogonalLayout.OrthogonalFlowLayouter;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.IEdge;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.INode;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.LayoutInfo;
import com.garrirel.autolayout_tool.util.Clock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.stream.Collectors;

/**
 * Lays out the graph in place, overwriting node boxes and edge routes, and returns the same graph
 * object.
 */
public class MpsLayoutAlgorithm implements LayoutAlgorithm {

  public static final int DEFAULT_PADDING = 10;

  private final Clock context;

  public MpsLayoutAlgorithm(Clock context) {
    this.context = context;
  }

  @Override
  public Graph apply(Graph graph) {
    com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Graph g = new com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Graph();

    Map<String, Integer> nodeToIdMap = new HashMap<>();
    for (Node node : graph.getNodes()) {
      // Each node's index is stored under its id so edges and positions can be matched back to
      // their nodes later.
      int idx = g.createNode().getIndex();
      nodeToIdMap.put(node.getId(), idx);
    }

    List<Node> selfLoopTable = new ArrayList<>();
    for (Connection edge : graph.getEdges()) {
      // Self-loops are left out of the layout input and later get an empty point list; the table
      // only feeds the count check.
      if (isSelfLoop(edge)) {
        selfLoopTable.add(edge.getFkNode());
        continue;
      }
      INode sourceNode = g.getNode(nodeToIdMap.get(edge.getPkNode().getId()));
      INode targetNode = g.getNode(nodeToIdMap.get(edge.getFkNode().getId()));
      g.connect(sourceNode, targetNode);
    }

    LayoutInfo layout = new LayoutInfo(g);
    for (Node node : graph.getNodes()) {
      // Sizes go in shrunk by twice the padding, so a 120 by 80 box is passed as 100 by 60.
      layout.setNodeSize(
          g.getNode(nodeToIdMap.get(node.getId())),
          new com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Dimension(node.getBox().getWidth() - DEFAULT_PADDING * 2, node.getBox().getHeight() - DEFAULT_PADDING * 2)
      );
    }

    // Every item from g.getEdges() gets a fixed 20 by 20 size, twice the padding.
    for (com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Edge e : g.getEdges()) {
      layout.setLabelSize(e, new com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Dimension(DEFAULT_PADDING * 2, DEFAULT_PADDING * 2));
    }

    com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.GraphLayout layoutInfo = new OrthogonalFlowLayouter().doLayout(layout);

    Map<IEdge, List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point>> edgeRoutes = layoutInfo.getEdgeLayout();
    Map<INode, com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Rectangle> nodePos = layoutInfo.getNodeLayout();

    for (Node node : graph.getNodes()) {
      com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Rectangle position = nodePos.get(g.getNode(nodeToIdMap.get(node.getId())));
      // Reverses the shrink: the returned size grows by 20 and the corner moves up and left by 10,
      // giving padding on each side.
      node.getBox().setHeight(position.height + DEFAULT_PADDING * 2);
      node.getBox().setWidth(position.width + DEFAULT_PADDING * 2);
      node.getBox().setX(position.x - DEFAULT_PADDING);
      node.getBox().setY(position.y - DEFAULT_PADDING);
    }


    // Every non-self-loop edge takes exactly one route from the queues below, so routed edges plus
    // self-loops must equal all edges.
    com.google.common.base.Preconditions.checkArgument(edgeRoutes.size() + selfLoopTable.size() == graph.getEdges().size());


    ConnectionRouter connectionRouter = new ConnectionRouter(context);

    // Group the computed routes by (source, target) vertex index; parallel edges each take one from the queue.
    Map<Tuple2<Integer, Integer>, Queue<List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point>>> routes = new HashMap<>();
    for (Map.Entry<IEdge, List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point>> route : edgeRoutes.entrySet()) {
      com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node source = (com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node) route.getKey().getSource();
      com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node target = (com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node) route.getKey().getTarget();
      Tuple2<Integer, Integer> key = Tuple.of(source.getIndex(), target.getIndex());
      Queue<List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point>> v = routes.get(key);
      if (v == null) {
        v = new LinkedList<>();
        routes.put(key, v);
      }
      v.add(route.getValue());
    }

    for (Connection edge : graph.getEdges()) {
      List<Point2> route = new ArrayList<>();
      // Edges with the same endpoints take routes in queue order, which follows the route map's
      // iteration order.
      if (!isSelfLoop(edge)) {
        com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node sourceNode = g.getNode(nodeToIdMap.get(edge.getPkNode().getId()));
        com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node targetNode = g.getNode(nodeToIdMap.get(edge.getFkNode().getId()));
        Tuple2<Integer, Integer> integerIntegerB = Tuple.of(sourceNode.getIndex(), targetNode.getIndex());
        Queue<List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point>> listQueue = routes.get(integerIntegerB);
        List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point> rrr = listQueue.poll();
        route = rrr.stream().map(p -> new Point2(p.x, p.y)).collect(Collectors.toList());
      }

      EdgeRoute edgeView = connectionRouter.route(edge, route);

      edge.setRoute(edgeView);
    }

    return graph;
  }

  private boolean isSelfLoop(Connection edge) {
    return edge.getFkNode().equals(edge.getPkNode());
  }

  @Override
  public String getName() {
    return "mps";
  }

}
