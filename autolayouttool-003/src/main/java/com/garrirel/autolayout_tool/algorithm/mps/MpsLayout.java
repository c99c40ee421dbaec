/*
 * Lays out a Graph by copying it into the repackaged MPS graph model, running its orthogonal flow
 * layouter, and writing the resulting node rectangles and edge routes back into the same Node and
 * Edge objects. Node ids are mapped to layouter node indices so that the copy can be matched in
 * both directions. Self-loops are kept out of the layouter, and their edge views are built from an
 * empty point list. Node boxes are shrunk by PADDING on each side before layout and grown back
 * afterwards.
 */
package com.garrirel.autolayout_tool.algorithm.mps;

import com.garrirel.autolayout_tool.algorithm.EdgeViewGenerator;
import com.garrirel.autolayout_tool.algorithm.NodeAutolayout;
import com.garrirel.autolayout_tool.graph.Edge;
import com.garrirel.autolayout_tool.graph.EdgeView;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.NPoint;
import com.garrirel.autolayout_tool.graph.Node;
import com.google.common.base.Preconditions;
import javaslang.Tuple;
import javaslang.Tuple2;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.flowOrthogonalLayout.OrthogonalFlowLayouter;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.IEdge;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.INode;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.GraphLayout;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.LayoutInfo;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Dimension;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Rectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class MpsLayout implements NodeAutolayout {

    /**
     * Margin in layout units removed from each side of a node before layout and added back
     * afterwards; it also sets the side of each edge label box to twice this value.
     */
    public static final int PADDING = 10;

    @Override
    public Graph relocate(Graph graph) {
        com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Graph g =
                new com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Graph();

        // Holds the index the layouter graph assigns to each domain node id; it is used to connect
        // edges, set sizes and read results back.
        Map<String, Integer> nodeIdToIndex = new HashMap<>();

        for (Node node : graph.getNodes()) {
            com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node n =
                    g.createNode();
            int index = n.getIndex();
            nodeIdToIndex.put(node.getId(), index);
        }

        List<Node> selfLoopsNodes = new ArrayList<>();

        for (Edge edge : graph.getEdges()) {
            if (isSelfLoopEdge(edge)) {
                selfLoopsNodes.add(edge.getFk()); // self-loops are not passed to the layouter
            } else {
                // The pk end becomes the layouter source and the fk end the target; the route
                // lookup further down builds its key in the same pk-to-fk order.
                INode u = g.getNode(nodeIdToIndex.get(edge.getPk().getId()));
                INode v = g.getNode(nodeIdToIndex.get(edge.getFk().getId()));
                g.connect(u, v);
            }
        }

        LayoutInfo layoutInfo = new LayoutInfo(g);

        // A 100 by 60 node is passed in as 80 by 40; a node no larger than 2 * PADDING in a
        // dimension gets a zero or negative size here.
        for (Node node : graph.getNodes()) {
            layoutInfo.setNodeSize(g.getNode(nodeIdToIndex.get(node.getId())),
                    new Dimension(
                            node.nodeView().getWidth() - 2 * PADDING,
                            node.nodeView().getHeight() - 2 * PADDING));
        }

        // Every connected edge gets a square label size of 2 * PADDING, which is 20 by 20 with the
        // current constant.
        for (com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Edge edge : g.getEdges()) {
            layoutInfo.setLabelSize(edge,
                    new Dimension(2 * PADDING, 2 * PADDING));
        }

        OrthogonalFlowLayouter layouter = new OrthogonalFlowLayouter();
        GraphLayout graphLayout = layouter.doLayout(layoutInfo);

        Map<IEdge, List<Point>> edgeMap = graphLayout.getEdgeLayout();
        Map<INode, Rectangle> nodeMap = graphLayout.getNodeLayout();

        // Restores the padding: a rectangle at (50, 30) sized 80 by 40 becomes a view at (40, 20)
        // sized 100 by 60.
        for (Node node : graph.getNodes()) {
            Integer inodeIndex = nodeIdToIndex.get(node.getId());
            INode iNode = g.getNode(inodeIndex);
            Rectangle rectangle = nodeMap.get(iNode);
            node.nodeView().setHeight(rectangle.height + 2 * PADDING);
            node.nodeView().setWidth(rectangle.width + 2 * PADDING);
            node.nodeView().setX(rectangle.x - PADDING);
            node.nodeView().setY(rectangle.y - PADDING);
        }

        // Each non-loop edge must have exactly one route in the result, or checkArgument throws
        // IllegalArgumentException after the node views have already been updated.
        Preconditions.checkArgument(edgeMap.size() + selfLoopsNodes.size() == graph.getEdges().size());

        EdgeViewGenerator generator = new EdgeViewGenerator();


        // Routes are grouped by source and target index, so parallel edges between the same pair
        // are queued rather than overwriting one another.
        Map<Tuple2<Integer, Integer>, Queue<List<Point>>> sourceTargetEdges = new HashMap<>();
        for (Map.Entry<IEdge, List<Point>> entry : edgeMap.entrySet()) {
            INode source = entry.getKey().getSource();
            INode target = entry.getKey().getTarget();
            Tuple2<Integer, Integer> key = Tuple.of(source.getIndex(), target.getIndex());

            Queue<List<Point>> routes = sourceTargetEdges.get(key);

            if (routes == null) {
                routes = new LinkedList<>();
                sourceTargetEdges.put(key, routes);
            }
            routes.add(entry.getValue());
        }
        // Each parallel edge polls the next route for its pair, so which parallel edge gets which
        // route follows map iteration order. Self-loops keep the empty list and are passed to
        // findView with no points.
        for (Edge edge : graph.getEdges()) {
            List<NPoint> points = new ArrayList<>();
            if (!isSelfLoopEdge(edge)) {
                com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node u = g.getNode(nodeIdToIndex.get(edge.getPk().getId()));
                com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node v = g.getNode(nodeIdToIndex.get(edge.getFk().getId()));
                Tuple2<Integer, Integer> key = Tuple.of(u.getIndex(), v.getIndex());
                Queue<List<Point>> routes = sourceTargetEdges.get(key);
                List<Point> layoutPoints = routes.poll();
                // Integer layouter coordinates are copied into NPoint one to one.
                points = layoutPoints.stream()
                        .map(point -> new NPoint(point.x, point.y))
                        .toList();
            }
            EdgeView edgeView = generator.findView(edge, points);
            edge.setEdgeView(edgeView);
        }

        return graph;
    }

    /**
     * Compares the fk and pk nodes using Node.equals.
     */
    private boolean isSelfLoopEdge(Edge edge) {
        return (edge.getFk().equals(edge.getPk()));
    }

    @Override
    public String name() {
        return "mps";
    }
}
