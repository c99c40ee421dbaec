package com.garrirel.autolayout_tool.algorithm.mps;

import com.garrirel.autolayout_tool.algorithm.EdgeRouter;
import com.garrirel.autolayout_tool.algorithm.RoutingAlgorithm;
import com.garrirel.autolayout_tool.graph.Box;
import com.garrirel.autolayout_tool.graph.Connection;
import com.garrirel.autolayout_tool.graph.ControlPoint;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.Node;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.flowOrthogonalLayout.OrthogonalFlowLayouter;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.IEdge;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.INode;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.GraphLayout;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.LayoutInfo;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Dimension;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Rectangle;
import com.google.common.base.Preconditions;
import javaslang.Tuple;
import javaslang.Tuple2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Lays out a component with the MPS orthogonal flow layouter, overwriting node boxes and
 * connection routes in place, and returns the same graph.
 */
public class MpsRoutingAlgorithm implements RoutingAlgorithm {

    /**
     * Boxes go to the layouter shrunk by twice the padding and are grown back afterwards.
     */
    public static final int PADDING = 10;

    @Override
    public Graph route(Graph graph) {
        com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Graph mpsGraph =
                new com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Graph();

        // The layouter's node index is the only link between the two graphs.
        Map<String, Integer> nodeIdToIndex = new HashMap<>();
        for (Node node : graph.getNodes()) {
            nodeIdToIndex.put(node.getId(), mpsGraph.createNode().getIndex());
        }

        // Self-loops are left out of the layout input; they only feed the count check below.
        int selfLoops = 0;
        for (Connection connection : graph.getConnections()) {
            if (isSelfLoop(connection)) {
                selfLoops++;
            } else {
                mpsGraph.connect(layoutNode(mpsGraph, nodeIdToIndex, connection.getSource()),
                        layoutNode(mpsGraph, nodeIdToIndex, connection.getTarget()));
            }
        }

        LayoutInfo layoutInfo = new LayoutInfo(mpsGraph);
        for (Node node : graph.getNodes()) {
            Box box = node.getBox();
            layoutInfo.setNodeSize(layoutNode(mpsGraph, nodeIdToIndex, node),
                    new Dimension(box.getWidth() - 2 * PADDING, box.getHeight() - 2 * PADDING));
        }
        // Each routed edge gets a 20 by 20 label, which reserves that much room along it.
        for (com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Edge edge : mpsGraph.getEdges()) {
            layoutInfo.setLabelSize(edge, new Dimension(2 * PADDING, 2 * PADDING));
        }

        GraphLayout graphLayout = new OrthogonalFlowLayouter().doLayout(layoutInfo);
        Map<IEdge, List<Point>> edgeLayout = graphLayout.getEdgeLayout();
        Map<INode, Rectangle> nodeLayout = graphLayout.getNodeLayout();

        for (Node node : graph.getNodes()) {
            Rectangle rectangle = nodeLayout.get(layoutNode(mpsGraph, nodeIdToIndex, node));
            // Reverses the shrink: the size grows by 20 and the corner moves up and left by 10.
            Box box = node.getBox();
            box.setHeight(rectangle.height + 2 * PADDING);
            box.setWidth(rectangle.width + 2 * PADDING);
            box.setX(rectangle.x - PADDING);
            box.setY(rectangle.y - PADDING);
        }

        Preconditions.checkArgument(edgeLayout.size() + selfLoops == graph.getConnections().size());

        // Routes grouped by (source, target) index; parallel connections each take one from the queue.
        Map<Tuple2<Integer, Integer>, Queue<List<Point>>> routes = new HashMap<>();
        for (Map.Entry<IEdge, List<Point>> entry : edgeLayout.entrySet()) {
            Tuple2<Integer, Integer> key = Tuple.of(
                    entry.getKey().getSource().getIndex(),
                    entry.getKey().getTarget().getIndex());
            routes.computeIfAbsent(key, k -> new LinkedList<>()).add(entry.getValue());
        }

        EdgeRouter edgeRouter = new EdgeRouter();
        for (Connection connection : graph.getConnections()) {
            // A self-loop keeps an empty point list, so the router gives it a random loop.
            List<ControlPoint> points = new ArrayList<>();
            if (!isSelfLoop(connection)) {
                Tuple2<Integer, Integer> key = Tuple.of(nodeIdToIndex.get(connection.getSource().getId()),
                        nodeIdToIndex.get(connection.getTarget().getId()));
                for (Point point : routes.get(key).poll()) {
                    points.add(new ControlPoint(point.x, point.y));
                }
            }
            connection.setRoute(edgeRouter.route(connection, points));
        }
        return graph;
    }

    private com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node layoutNode(
            com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Graph mpsGraph,
            Map<String, Integer> nodeIdToIndex, Node node) {
        return mpsGraph.getNode(nodeIdToIndex.get(node.getId()));
    }

    private boolean isSelfLoop(Connection connection) {
        return connection.getSource().equals(connection.getTarget());
    }

    @Override
    public String getName() {
        return "mps";
    }
}
