package com.garrirel.autolayout_tool.algorithm.mps;

import com.garrirel.autolayout_tool.algorithm.ConnectionRouter;
import com.garrirel.autolayout_tool.algorithm.LayoutAlgorithm;
import com.garrirel.autolayout_tool.graph.Connection;
import com.garrirel.autolayout_tool.graph.EdgeRoute;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.Node;
import com.garrirel.autolayout_tool.graph.Point2;
import com.garrirel.autolayout_tool.repackaged.javaslang.B;
import com.garrirel.autolayout_tool.repackaged.javaslang.y;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.flowOrthogonalLayout.f;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.g;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.o;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.s;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.k;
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
    g g = new g();

    Map<String, Integer> nodeToIdMap = new HashMap<>();
    for (Node node : graph.getNodes()) {
      // Each node's index is stored under its id so edges and positions can be matched back to
      // their nodes later.
      int idx = g.k().g();
      nodeToIdMap.put(node.getId(), idx);
    }

    List<Node> selfLoopTable = new ArrayList<>();
    for (Connection edge : graph.getEdges()) {
      // Self-loops are left out of the layout input and later get an empty point list; the table
      // only feeds the count check.
      if (isSelfLoop(edge)) {
        selfLoopTable.add(edge.getForeignNode());
        continue;
      }
      s sourceNode = g.a(nodeToIdMap.get(edge.getPrimaryNode().getId()));
      s targetNode = g.a(nodeToIdMap.get(edge.getForeignNode().getId()));
      g.a(sourceNode, targetNode);
    }

    k layout = new k(g);
    for (Node node : graph.getNodes()) {
      // Sizes go in shrunk by twice the padding, so a 120 by 80 box is passed as 100 by 60.
      layout.a(
          g.a(nodeToIdMap.get(node.getId())),
          new com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.a(node.getView().getWidth() - DEFAULT_PADDING * 2, node.getView().getHeight() - DEFAULT_PADDING * 2)
      );
    }

    // Every item from g.j() gets a fixed 20 by 20 size, twice the padding.
    for (com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.e e : g.j()) {
      layout.a(e, new com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.a(DEFAULT_PADDING * 2, DEFAULT_PADDING * 2));
    }

    com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.c layoutInfo = new f().a(layout);

    Map<o, List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.d>> edgeRoutes = layoutInfo.g();
    Map<s, com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.f> nodePos = layoutInfo.c();

    for (Node node : graph.getNodes()) {
      com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.f position = nodePos.get(g.a(nodeToIdMap.get(node.getId())));
      // Reverses the shrink: the returned size grows by 20 and the corner moves up and left by 10,
      // giving padding on each side.
      node.getView().setHeight(position.d + DEFAULT_PADDING * 2);
      node.getView().setWidth(position.c_3 + DEFAULT_PADDING * 2);
      node.getView().setX(position.a - DEFAULT_PADDING);
      node.getView().setY(position.b - DEFAULT_PADDING);
    }


    // Every non-self-loop edge takes exactly one route from the queues below, so routed edges plus
    // self-loops must equal all edges.
    com.garrirel.autolayout_tool.repackaged.com.google.common.base.a.a(edgeRoutes.size() + selfLoopTable.size() == graph.getEdges().size());


    ConnectionRouter connectionRouter = new ConnectionRouter(context);

    // Group the computed routes by (source, target) vertex index; parallel edges each take one from the queue.
    Map<B<Integer, Integer>, Queue<List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.d>>> routes = new HashMap<>();
    for (Map.Entry<o, List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.d>> route : edgeRoutes.entrySet()) {
      s source = (s) route.getKey().h();
      s target = (s) route.getKey().g();
      B<Integer, Integer> key = y.a(source.g(), target.g());
      Queue<List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.d>> v = routes.get(key);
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
        s sourceNode = g.a(nodeToIdMap.get(edge.getPrimaryNode().getId()));
        s targetNode = g.a(nodeToIdMap.get(edge.getForeignNode().getId()));
        B<Integer, Integer> integerIntegerB = y.a(sourceNode.g(), targetNode.g());
        Queue<List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.d>> listQueue = routes.get(integerIntegerB);
        List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.d> rrr = listQueue.poll();
        route = rrr.stream().map(p -> new Point2(p.a, p.b)).collect(Collectors.toList());
      }

      EdgeRoute edgeView = connectionRouter.route(edge, route);

      edge.setEdgeView(edgeView);
    }

    return graph;
  }

  private boolean isSelfLoop(Connection edge) {
    return edge.getForeignNode().equals(edge.getPrimaryNode());
  }

  @Override
  public String getName() {
    return "mps";
  }

}
