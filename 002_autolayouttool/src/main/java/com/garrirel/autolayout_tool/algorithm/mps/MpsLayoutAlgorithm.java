package com.garrirel.autolayout_tool.algorithm.mps;

import com.garrirel.autolayout_tool.algorithm.EdgeRouter;
import com.garrirel.autolayout_tool.algorithm.LayoutAlgorithm;
import com.garrirel.autolayout_tool.graph.Edge2;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.Node;
import com.garrirel.autolayout_tool.graph.Point2;
import com.garrirel.autolayout_tool.repackaged.javaslang.B;
import com.garrirel.autolayout_tool.repackaged.javaslang.y;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Edge;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.f;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.m;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.q;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.c;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.h;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.k;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.a;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.d;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.e;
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

    private final Clock context;

    //~--- constructors -------------------------------------------------------

    public MpsLayoutAlgorithm(Clock context) {
        this.context = context;
    }

    //~--- methods ------------------------------------------------------------

    @Override
    public Graph layout(Graph graph) {
        // Builds a separate layout graph from the input and lays it out. It then writes node
        // positions and edge routes back into the given graph and returns that same instance.
        f g = new f();

        // Maps each node id to the index of its vertex. Every later lookup of a node's vertex goes
        // through this map, so node iteration order does not matter.
        Map<String, Integer> idIndex = new HashMap<>();
        q v;

        for (Node node : graph.getNodes()) {
            v = g.k();
            int index = v.g();

            idIndex.put(node.getId(), index);
        }

        List<Node> selfLoops = new ArrayList<>();

        // Self-loops are kept out of the layout graph. They are routed later with no layout
        // points.
        for (Edge2 e : graph.getEdges()) {
            if (isSelfLoop(e)) {
                selfLoops.add(e.getFkNode());
            } else {
                g.a(g.a(idIndex.get(e.getPkNode().getId())), g.a(idIndex.get(e.getFkNode().getId())));
            }
        }

        k cs = new k(g);

        for (Node node : graph.getNodes()) {
            // Node boxes enter the layout shrunk by POINT_OFFSET on every side. For example, a
            // 200x100 node is passed as 180x80.
            cs.a(g.a(idIndex.get(node.getId())), new a(node.getView().getWidth() - 2 * POINT_OFFSET, node.getView().getHeight() - 2 * POINT_OFFSET));
        }

        for (Edge e : g.j()) {
            // Every edge gets the same fixed 20x20 size, twice POINT_OFFSET in each direction.
            cs.a(e, new a(2 * POINT_OFFSET, 2 * POINT_OFFSET));
        }

        c fl = new com.garrirel.autolayout_tool.repackaged.mps.graphLayout.flowOrthogonalLayout.f().a((h) cs);

        Map<?, List<d>> eps = fl.g();

        Map<?, e> rcs = fl.c();
        for (Node node : graph.getNodes()) {
            com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.e rcb = rcs.get(g.a(idIndex.get(node.getId())));

            // This adds 2 * POINT_OFFSET back and shifts the box up-left by POINT_OFFSET, undoing
            // the shrink applied before layout.
            node.getView().setHeight(rcb.d + 2 * POINT_OFFSET);
            node.getView().setWidth(rcb.c + 2 * POINT_OFFSET);
            node.getView().setX(rcb.a - POINT_OFFSET);
            node.getView().setY(rcb.b_3 - POINT_OFFSET);
        }

        // Every edge that is not a self-loop is expected to have exactly one route entry in eps.
        com.garrirel.autolayout_tool.repackaged.com.google.common.base.a.a(eps.size() + selfLoops.size() == graph.getEdges().size());

        EdgeRouter edgeRouter = new EdgeRouter(context);

        // Parallel edges between the same ordered pair of vertices share one key. Their routes are
        // queued and handed out one per edge in turn.
        Map<B<Integer, Integer>, Queue<List<d>>> edgeRouteQueues = new HashMap<>();

        for (Map.Entry<?, List<d>> epe : eps.entrySet()) {
            q from = (q) ((m) epe.getKey()).h();
            q to = (q) ((m) epe.getKey()).g();

            B<Integer, Integer> key = y.a(from.g(), to.g());

            Queue<List<d>> eq = edgeRouteQueues.get(key);
            if (eq == null) {
                eq = new LinkedList<>();
                edgeRouteQueues.put(key, eq);
            }

            eq.add(epe.getValue());
        }

        for (Edge2 e : graph.getEdges()) {
            List<Point2> edgeRoutePoints = new ArrayList<>();

            if (!isSelfLoop(e)) {
                q from = g.a(idIndex.get(e.getPkNode().getId()));
                q to = g.a(idIndex.get(e.getFkNode().getId()));
                // Takes the next unused route for this vertex pair; each poll removes it from the
                // queue.
                List<d> layoutPoints = edgeRouteQueues.get(y.a(from.g(), to.g())).poll();

                edgeRoutePoints = layoutPoints
                        .stream()
                        .map(point -> new Point2(point.a, point.b))
                        .collect(Collectors.toList());
            }

            // Self-loops reach the router with an empty point list.
            e.setView(edgeRouter.route(e, edgeRoutePoints));
        }

        return graph;
    }

    /**
     * Compares endpoints with Node.equals, not by id.
     */
    private boolean isSelfLoop(Edge2 edge) {
        return edge.getFkNode().equals(edge.getPkNode());
    }

    @Override
    public String name() {
        return "mps";
    }
}
