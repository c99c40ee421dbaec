/*
 * Lays out a Graph by copying it into the repackaged MPS graph model and running
 * OrthogonalFlowLayouter on it. The results are written back into the same Node and Connection
 * objects, and the mutated graph is returned. A map from node id to MPS vertex index links the two
 * models throughout. Self-loops are left out of the MPS graph and are routed from an empty point
 * list. Node boxes lose the padding on every side before layout and regain it afterwards. Each
 * computed route is matched back to its connection by source and target index, and
 * ConnectionRouter then turns it into an EdgeRoute.
 */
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
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Edge;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.IEdge;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.INode;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.GraphLayout;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.LayoutInfo;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Dimension;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Rectangle;
import com.garrirel.autolayout_tool.util.Clock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.stream.Collectors;

public class MpsLayoutAlgorithm implements LayoutAlgorithm {

  public static final int DEFAULT_PADDING = 10;

  /**
   * Handed to the ConnectionRouter that each call to apply creates.
   */
  private final Clock clock;

  public MpsLayoutAlgorithm(Clock clock) {
    this.clock = clock;
  }

  @Override
  public Graph apply(Graph graph) {
    com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Graph mpsGraph = new com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Graph();

    // One vertex is created per node, in node order, and every later lookup goes through this
    // id-to-index map.
    Map<String, Integer> nodeIndexes = new HashMap<>();
    for (Node node : graph.getNodes()) {
      int idx = mpsGraph.createNode().getIndex();
      nodeIndexes.put(node.getId(), idx);
    }

    // Records the fk node of each self-loop; only its size is read, by the count check after
    // layout.
    List<Node> selfLoopTable = new ArrayList<>();
    for (Connection edge : graph.getEdges()) {
      if (isSelfLoop(edge)) {
        selfLoopTable.add(edge.getFkNode());
        continue;
      }
      // The pk node becomes the MPS source and the fk node the target, which matches the key used
      // later to find the route.
      INode sourceNode = mpsGraph.getNode(nodeIndexes.get(edge.getPkNode().getId()));
      INode targetNode = mpsGraph.getNode(nodeIndexes.get(edge.getFkNode().getId()));
      mpsGraph.connect(sourceNode, targetNode);
    }

    LayoutInfo layoutInfo = new LayoutInfo(mpsGraph);
    for (Node node : graph.getNodes()) {
      // Sizes shrink by the padding on each side, so a 120 by 60 box is laid out as 100 by 40.
      layoutInfo.setNodeSize(
          mpsGraph.getNode(nodeIndexes.get(node.getId())),
          new Dimension(node.getBox().getWidth() - DEFAULT_PADDING * 2, node.getBox().getHeight() - DEFAULT_PADDING * 2)
      );
    }

    // Every item from mpsGraph.getEdges() gets a fixed 20 by 20 size, twice the padding.
    for (Edge e : mpsGraph.getEdges()) {
      layoutInfo.setLabelSize(e, new Dimension(DEFAULT_PADDING * 2, DEFAULT_PADDING * 2));
    }

    GraphLayout graphLayout = new OrthogonalFlowLayouter().doLayout(layoutInfo);

    Map<IEdge, List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point>> edgeRoutes = graphLayout.getEdgeLayout();
    Map<INode, Rectangle> nodePos = graphLayout.getNodeLayout();

    // Undoes the shrink: a layout rectangle at x 50 with width 100 becomes a box at x 40 with
    // width 120, so the padded box stays centred on the laid-out one.
    for (Node node : graph.getNodes()) {
      Rectangle position = nodePos.get(mpsGraph.getNode(nodeIndexes.get(node.getId())));
      node.getBox().setHeight(position.height + DEFAULT_PADDING * 2);
      node.getBox().setWidth(position.width + DEFAULT_PADDING * 2);
      node.getBox().setX(position.x - DEFAULT_PADDING);
      node.getBox().setY(position.y - DEFAULT_PADDING);
    }


    // Throws IllegalArgumentException unless the route count plus the self-loop count equals the
    // connection count.
    com.google.common.base.Preconditions.checkArgument(edgeRoutes.size() + selfLoopTable.size() == graph.getEdges().size());


    ConnectionRouter connectionRouter = new ConnectionRouter(clock);

    // Group the computed routes by (source, target) vertex index; parallel edges each take one from the queue.
    Map<Tuple2<Integer, Integer>, Queue<List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point>>> routes = new HashMap<>();
    for (Map.Entry<IEdge, List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point>> route : edgeRoutes.entrySet()) {
      INode source = route.getKey().getSource();
      INode target = route.getKey().getTarget();
      Tuple2<Integer, Integer> key = Tuple.of(source.getIndex(), target.getIndex());
      Queue<List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point>> queue = routes.get(key);
      if (queue == null) {
        queue = new LinkedList<>();
        routes.put(key, queue);
      }
      queue.add(route.getValue());
    }

    // Parallel connections with the same pk and fk share one queue and take its routes in the
    // order they were added.
    for (Connection edge : graph.getEdges()) {
      List<Point2> route = new ArrayList<>();
      if (!isSelfLoop(edge)) {
        com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node sourceNode = mpsGraph.getNode(nodeIndexes.get(edge.getPkNode().getId()));
        com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node targetNode = mpsGraph.getNode(nodeIndexes.get(edge.getFkNode().getId()));
        Tuple2<Integer, Integer> key = Tuple.of(sourceNode.getIndex(), targetNode.getIndex());
        Queue<List<com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point>> queue = routes.get(key);
        // poll removes the route so the next parallel connection gets a different one; the integer
        // layout points become Point2.
        route = queue.poll().stream().map(p -> new Point2(p.x, p.y)).collect(Collectors.toList());
      }

      // Self-loops reach the router with the empty list built above.
      EdgeRoute edgeRoute = connectionRouter.route(edge, route);

      edge.setRoute(edgeRoute);
    }

    return graph;
  }

  /**
   * Compares the end nodes with Node.equals, not by reference.
   */
  private boolean isSelfLoop(Connection edge) {
    return edge.getFkNode().equals(edge.getPkNode());
  }

  @Override
  public String getName() {
    return "mps";
  }

}
