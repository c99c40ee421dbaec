/*
 * Lays out a graph by converting it to the repackaged library graph, running
 * OrthogonalFlowLayouter on it, and writing the results back into the same Graph, which is then
 * returned. Node ids are mapped to library node indices, and each edge that is not a self-loop
 * becomes a library edge from its pk node to its fk node. Node boxes go back into each NodeView.
 * Edge routes are matched to edges by their (source, target) index pair and passed to EdgeRouter,
 * which builds each EdgeView.
 */
package com.garrirel.autolayout_tool.algorithm.mps;

import com.garrirel.autolayout_tool.algorithm.EdgeRouter;
import com.garrirel.autolayout_tool.algorithm.LayoutAlgorithm;
import com.garrirel.autolayout_tool.graph.Edge2;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.Node;
import com.garrirel.autolayout_tool.graph.Point2;
import com.google.common.base.Preconditions;
import javaslang.Tuple;
import javaslang.Tuple2;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Edge;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.flowOrthogonalLayout.OrthogonalFlowLayouter;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.IEdge;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.INode;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.GraphLayout;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.LayoutInfo;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Dimension;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Rectangle;
import com.garrirel.autolayout_tool.util.Clock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.stream.Collectors;

//~--- classes ----------------------------------------------------------------

public class MpsLayoutAlgorithm implements LayoutAlgorithm {

    //~--- static fields ------------------------------------------------------

    public static final int POINT_OFFSET = 10;

    //~--- fields -------------------------------------------------------------

    private final Clock clock;

    //~--- constructors -------------------------------------------------------

    public MpsLayoutAlgorithm(Clock clock) {
        // The clock is used only to construct an EdgeRouter on each layout call.
        this.clock = clock;
    }

    //~--- methods ------------------------------------------------------------

    @Override
    public Graph layout(Graph graph) {
        com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Graph mpsGraph = new com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Graph();

        // Maps a node id to the index of its library node. Every later lookup goes through
        // mpsGraph.getNode with this index, so every edge endpoint must be a node of the graph.
        Map<String, Integer> idIndex = new HashMap<>();
        com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node vertex;

        for (Node node : graph.getNodes()) {
            vertex = mpsGraph.createNode();

            idIndex.put(node.getId(), vertex.getIndex());
        }

        // Only the size of this list is read later, where it stands for the number of self-loops
        // in the route-count precondition.
        List<Node> selfLoops = new ArrayList<>();

        for (Edge2 e : graph.getEdges()) {
            if (isSelfLoop(e)) {
                selfLoops.add(e.getFkNode());
            } else {
                // Direction is pk to fk. Two edges with the same endpoints become two separate
                // library edges.
                mpsGraph.connect(mpsGraph.getNode(idIndex.get(e.getPkNode().getId())), mpsGraph.getNode(idIndex.get(e.getFkNode().getId())));
            }
        }

        LayoutInfo layoutInfo = new LayoutInfo(mpsGraph);

        for (Node node : graph.getNodes()) {
            // The size given to the layouter is shrunk by POINT_OFFSET on each side: a 120x60 view
            // gives a 100x40 box.
            layoutInfo.setNodeSize(mpsGraph.getNode(idIndex.get(node.getId())), new Dimension(node.getView().getWidth() - 2 * POINT_OFFSET, node.getView().getHeight() - 2 * POINT_OFFSET));
        }

        for (Edge e : mpsGraph.getEdges()) {
            // Each library edge gets a fixed 20x20 label size.
            layoutInfo.setLabelSize(e, new Dimension(2 * POINT_OFFSET, 2 * POINT_OFFSET));
        }

        GraphLayout graphLayout = new OrthogonalFlowLayouter().doLayout(layoutInfo);

        Map<IEdge, List<Point>> edgeLayout = graphLayout.getEdgeLayout();

        Map<?, Rectangle> nodeLayout = graphLayout.getNodeLayout();
        for (Node node : graph.getNodes()) {
            Rectangle box = nodeLayout.get(mpsGraph.getNode(idIndex.get(node.getId())));

            // This reverses the shrink from above: a 100x40 box at (50,30) becomes a 120x60 view
            // at (40,20).
            node.getView().setHeight(box.height + 2 * POINT_OFFSET);
            node.getView().setWidth(box.width + 2 * POINT_OFFSET);
            node.getView().setX(box.x - POINT_OFFSET);
            node.getView().setY(box.y - POINT_OFFSET);
        }

        // Every edge that is not a self-loop is expected to have exactly one route entry in
        // edgeLayout.
        Preconditions.checkArgument(edgeLayout.size() + selfLoops.size() == graph.getEdges().size());

        EdgeRouter edgeRouter = new EdgeRouter(clock);

        // Routes are grouped by (source index, target index) because edges between the same pair
        // share a key. Each edge in the loop below takes the next queued route for its pair, in
        // edgeLayout's iteration order.
        Map<Tuple2<Integer, Integer>, Queue<List<Point>>> edgeRouteQueues = new HashMap<>();

        for (Map.Entry<IEdge, List<Point>> entry : edgeLayout.entrySet()) {
            INode from = entry.getKey().getSource();
            INode to = entry.getKey().getTarget();

            Tuple2<Integer, Integer> key = Tuple.of(from.getIndex(), to.getIndex());

            // The first route for a pair creates its queue.
            Queue<List<Point>> routes = edgeRouteQueues.get(key);
            if (routes == null) {
                routes = new LinkedList<>();
                edgeRouteQueues.put(key, routes);
            }

            routes.add(entry.getValue());
        }

        for (Edge2 e : graph.getEdges()) {
            // Self-loops keep this empty list, so EdgeRouter gets no layout points for them.
            List<Point2> edgeRoutePoints = new ArrayList<>();

            if (!isSelfLoop(e)) {
                com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node from = mpsGraph.getNode(idIndex.get(e.getPkNode().getId()));
                com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node to = mpsGraph.getNode(idIndex.get(e.getFkNode().getId()));
                // poll removes the route so that a parallel edge with the same pair receives a
                // different one. This relies on the precondition above that each such edge has a
                // route.
                List<Point> layoutPoints = edgeRouteQueues.get(Tuple.of(from.getIndex(), to.getIndex())).poll();

                edgeRoutePoints = layoutPoints
                        .stream()
                        .map(point -> new Point2(point.x, point.y))
                        .collect(Collectors.toList());
            }

            // The view built by EdgeRouter replaces whatever view the edge had before.
            e.setView(edgeRouter.route(e, edgeRoutePoints));
        }

        return graph;
    }

    private boolean isSelfLoop(Edge2 edge) {
        // Endpoints are compared with Node.equals, not by id.
        return edge.getFkNode().equals(edge.getPkNode());
    }

    @Override
    public String name() {
        // Identifier by which this algorithm is named.
        return "mps";
    }
}
