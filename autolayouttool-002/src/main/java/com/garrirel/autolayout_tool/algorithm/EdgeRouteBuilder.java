/*
 * Builds polyline routes between the node boxes of each edge. A self edge gets a fixed five-point
 * loop over the node's top-right corner; otherwise boxes whose horizontal extents overlap by more
 * than minGap get a vertical two-point line, boxes overlapping vertically get a horizontal one,
 * and any other pair gets a bent three-point route between random points inside both boxes. Every
 * random choice comes from one generator seeded at construction, so results depend on the clock
 * reading and the order edges are routed.
 */
package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Edge2;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.EdgeView;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.NodeView;
import com.garrirel.autolayout_tool.graph.Point2;
import com.garrirel.autolayout_tool.util.Clock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Class responsible for assigning an EdgeView to given {@link Edge2} element
 */
public class EdgeRouteBuilder {

    /**
     * Overlap must exceed this many units; that also keeps the nextInt bound at 10 or more, never
     * zero or negative.
     */
    private static final int minGap = 10;

    private final Random rand;

    // the clock seeds, once, the random choice of edge routes
    public EdgeRouteBuilder(Clock clock) {
        // java.util.Random with an equal seed yields an equal sequence, so a fixed Clock reading
        // reproduces routes for the same call order.
        this.rand = new Random(clock.currentTime());
    }

    /**
     * Keys are edge ids; a repeated id keeps only the route of the later edge.
     */
    public Map<String, EdgeView> routeAll(Graph g) {
        Collection<Edge2> edges = g.getEdges();

        Map<String, EdgeView> edgeMap = new HashMap<>();

        for (Edge2 edge : edges) {
            EdgeView view = routeEdge(edge);
            edgeMap.put(edge.getId(), view);
        }

        return edgeMap;
    }

    /**
     * Create EdgeView for edge
     *
     * @param edge performed edge
     * @return new edge view
     */
    public EdgeView routeEdge(Edge2 edge) {

        if (edge.getPkNode().equals(edge.getFkNode())) {

            NodeView pkView = edge.getPkNode().getView();

            Point2 center = pkView.getCenter();

            // make default self edge
            List<Point2> points = new ArrayList<>();

            Point2[] selfEdge = new Point2[5];

            // initialize default self edge
            for(int i=0; i < selfEdge.length; i++) {
                selfEdge[i] = new Point2();
                points.add(selfEdge[i]);
            }

            int yhGap = 5;
            int xwGap = 15;

            // For a box at x 100, y 50, width 80 the points run from 5 above the center right to x
            // 195, up to y 35, left to the center's x, and down to 5 below the center.
            selfEdge[0].setX(center.getX());
            selfEdge[0].setY(center.getY() - yhGap);

            selfEdge[1].setX(pkView.getX() + pkView.getWidth() + xwGap);
            selfEdge[1].setY(selfEdge[0].getY());

            selfEdge[2].setX(selfEdge[1].getX());
            selfEdge[2].setY(pkView.getY() - xwGap);

            selfEdge[3].setX(center.getX());
            selfEdge[3].setY(selfEdge[2].getY());

            selfEdge[4].setX(center.getX());
            selfEdge[4].setY(center.getY() + yhGap);

            return new EdgeView(EdgeType.SELF_5_CP, points);
        }

        NodeView pkView = edge.getPkNode().getView();
        NodeView fkView = edge.getFkNode().getView();

        double left1 = pkView.getX(),
                right1 = pkView.getX() + pkView.getWidth(),
                top1 = pkView.getY(),
                bottom1 = pkView.getY() + pkView.getHeight();

        double left2 = fkView.getX(),
                right2 = fkView.getX() + fkView.getWidth(),
                top2 = fkView.getY(),
                bottom2 = fkView.getY() + fkView.getHeight();

        // One generator serves every edge, so edges routed at the same clock reading still get
        // their own random choices.

        List<Point2> points = new ArrayList<>();
        EdgeType type = EdgeType.CROSS_3_CP;

        // if we can, we always want to have a straight route
        if(Math.max(left2, left1) + minGap < Math.min(right2, right1)) {
            double commonLeft = Math.max(left2, left1);
            double commonRight = Math.min(right2, right1);

            double verticalLineOffset = rand.nextInt((int) (commonRight - commonLeft)) + commonLeft;

            if(isWholeNumber(verticalLineOffset))
                verticalLineOffset += 0.5;

            routeVertically(pkView, fkView, points, verticalLineOffset);

            type = EdgeType.VERTICAL_2_CP;
        } else if(Math.max(top2, top1) + minGap < Math.min(bottom2, bottom1)) {
            double commonTop = Math.max(top2, top1);
            double commonBottom = Math.min(bottom2, bottom1);

            double horizontalLineOffset = rand.nextInt((int) (commonBottom - commonTop)) + commonTop;

            if(isWholeNumber(horizontalLineOffset))
                horizontalLineOffset += 0.5;

            routeHorizontally(pkView, fkView, points, horizontalLineOffset);

            type = EdgeType.HORIZONTAL_2_CP;
        } else {
            // the last alternative - we choose 3 points
            Point2 start = new Point2();
            Point2 middle = new Point2();
            Point2 end = new Point2();

            // route from random point on pk -> crossing point -> random point on fk
            // find start point
            double startRand = rand.nextInt(pkView.getWidth());
            start.setX(pkView.getX() + startRand);

            double yrand = rand.nextInt(pkView.getHeight());
            start.setY(pkView.getY() + yrand);

            // and end point (same for start point)
            double endRand = rand.nextInt(fkView.getWidth());
            end.setX(fkView.getX() + endRand);

            yrand = rand.nextInt(fkView.getHeight());
            end.setY(fkView.getY() + yrand);

            // we have two possible crossing points - just choose the first one
            middle.setX(end.getX());
            middle.setY(start.getY());

            // set points to edge
            points.add(start);
            points.add(middle);
            points.add(end);

            type = EdgeType.CROSS_3_CP;
        }

        return new EdgeView(type, points);
    }

    private boolean isWholeNumber(double value) {
        // Comparing with floor is true for whole values; infinities are excluded because floor
        // returns them unchanged, and NaN fails the equality.
        return value == Math.floor(value) && !Double.isInfinite(value);
    }

    private void routeVertically(NodeView pkView, NodeView fkView, List<Point2> points, double verticalLineOffset) {
        Point2 end = new Point2();
        Point2 start = new Point2();

        end.setX(verticalLineOffset);
        // Both points share the chosen x; their y values sit at the middle heights of the fk and
        // pk boxes.
        end.setY(fkView.getY() + fkView.getHeight() / 2);

        start.setX(verticalLineOffset);
        start.setY(pkView.getY() + pkView.getHeight() / 2);

        points.add(start);
        points.add(end);
    }

    private void routeHorizontally(NodeView pkView, NodeView fkView, List<Point2> points, double horizontalLineOffset) {
        Point2 end = new Point2();
        Point2 start = new Point2();

        end.setX(fkView.getX() + fkView.getWidth() / 2);
        end.setY(horizontalLineOffset);

        start.setX(pkView.getX() + pkView.getWidth() / 2);
        start.setY(horizontalLineOffset);

        points.add(start);
        points.add(end);
    }
}
