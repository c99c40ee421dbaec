/*
 * Builds edge routes from randomly chosen control points between the boxes of a connection's two
 * nodes. For a self relation, route builds a fixed five-point loop. Otherwise it tries, in order,
 * a vertical two-point route where the boxes overlap horizontally by more than MIN_DISTANCE, then
 * a horizontal one where they overlap vertically by more. If neither fits, it builds a three-point
 * L shape. routeAll applies route to each connection of a graph.
 */
package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Connection;
import com.garrirel.autolayout_tool.graph.EdgeRoute;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.ControlPoint;
import com.garrirel.autolayout_tool.graph.Box;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.util.SeedSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Routes edges with randomly placed control points.
 */
public class RandomRouter {

    /**
     * Minimum overlap two boxes must share along one axis before a straight two-point route is
     * used. It also keeps the random bound in those branches at 10 or more, so nextInt there never
     * gets a non-positive bound.
     */
    private static final int MIN_DISTANCE = 10;

    private final SeedSource seedSource;

    public RandomRouter(SeedSource seedSource) {
        this.seedSource = seedSource;
    }

    /**
     * Keyed by connection id, so connections sharing an id keep only the route computed last. The
     * graph's connections are only read, not changed.
     */
    public Map<String, EdgeRoute> routeAll(Graph graph) {
        Map<String, EdgeRoute> edgeRoutes = new HashMap<>();
        for (Connection connection: graph.getConnections()) {
            edgeRoutes.put(connection.getId(), route(connection));
        }
        return edgeRoutes;
    }

    public EdgeRoute route(Connection connection) {
        if (connection.getSource().equals(connection.getTarget())) {
            // self relation: loop around the top right corner of the box
            Box source = connection.getSource().getBox();
            // Five points: 5 above center, right to 15 past the box edge, up to 15 above the box
            // top, back over center, and 5 below center. A box at x=0, y=0, width 100 gives
            // cp[1].x=115 and cp[2].y=-15.
            ControlPoint center = source.getCenter();

            // The array and the list hold the same five ControlPoint objects, so the setters below
            // fill the returned list in order.
            List<ControlPoint> controlPoints = new ArrayList<>();
            ControlPoint [] cp = new ControlPoint[5];
            for (int i = 0; i < cp.length; i++) {
                cp[i] = new ControlPoint();
                controlPoints.add(cp[i]);
            }

            int offset = 15;

            cp[0].setX(center.getX());
            cp[0].setY(center.getY() - 5);

            cp[1].setX(source.getX() + source.getWidth() + offset);
            cp[1].setY(cp[0].getY());

            cp[2].setX(cp[1].getX());
            cp[2].setY(source.getY() - offset);

            cp[3].setX(center.getX());
            cp[3].setY(cp[2].getY());

            cp[4].setX(center.getX());
            cp[4].setY(center.getY() + 5);

            return new EdgeRoute(EdgeType.SELF_5_CP, controlPoints);
        } else {

            Box source = connection.getSource().getBox();
            Box target = connection.getTarget().getBox();

            double sourceX1 = source.getX();
            double sourceX2 = source.getX() + source.getWidth();
            double sourceY1 = source.getY();
            double sourceY2 = source.getY() + source.getHeight();

            double targetX1 = target.getX();
            double targetX2 = target.getX() + target.getWidth();
            double targetY1 = target.getY();
            double targetY2 = target.getY() + target.getHeight();

            // A new Random is made per call, seeded from seedSource. A connection's draws
            // therefore depend only on the seed returned for it, not on connections routed before.
            Random random = new Random(seedSource.getSeed());
            List<ControlPoint> controlPoints = new ArrayList<>();
            EdgeRoute edgeRoute;
            // Example: source x 0 to 100 and target x 60 to 200 overlap from 60 to 100; 60 + 10 <
            // 100, so x is drawn from 60 to 99.
            if (Math.max(targetX1, sourceX1) + MIN_DISTANCE < Math.min(targetX2, sourceX2)) {
                double x1 = Math.max(targetX1, sourceX1);
                double x2 = Math.min(targetX2, sourceX2);
                double x = x1 + random.nextInt((int)(x2 - x1));
                // A whole-number coordinate is moved by half a unit, so a draw of 75 becomes 75.5.
                if (isWholeNumber(x)) {
                    x += 0.5;
                }
                addVerticalRoute(source, target, controlPoints, x);
                edgeRoute = new EdgeRoute(EdgeType.VERTICAL_2_CP, controlPoints);
            } else if (Math.max(targetY1, sourceY1) + MIN_DISTANCE < Math.min(targetY2, sourceY2)) {
                double y1 = Math.max(targetY1, sourceY1);
                double y2 = Math.min(targetY2, sourceY2);
                double y = y1 + random.nextInt((int) (y2 - y1));
                if (isWholeNumber(y)) {
                    y += 0.5;
                }
                addHorizontalRoute(source, target, controlPoints, y);
                edgeRoute = new EdgeRoute(EdgeType.HORIZONTAL_2_CP, controlPoints);
            } else {
                // With no usable overlap on either axis, each end is a random point inside its own
                // box. nextInt needs a positive bound, so a box with zero width or height makes
                // this throw IllegalArgumentException.
                ControlPoint sourcePoint = new ControlPoint();
                ControlPoint targetPoint = new ControlPoint();
                ControlPoint corner = new ControlPoint();

                sourcePoint.setX(source.getX() + random.nextInt(source.getWidth()));
                sourcePoint.setY(source.getY() + random.nextInt(source.getHeight()));

                targetPoint.setX(target.getX() + random.nextInt(target.getWidth()));
                targetPoint.setY(target.getY() + random.nextInt(target.getHeight()));

                // corner takes targetPoint's x and sourcePoint's y, making an L: across from
                // sourcePoint, then up or down to targetPoint.
                corner.setX(targetPoint.getX());
                corner.setY(sourcePoint.getY());

                // The source, corner, target order gives the L its bend in the middle; EdgeRouter
                // classifies any three-point list as CROSS_3_CP.
                controlPoints.add(sourcePoint);
                controlPoints.add(corner);
                controlPoints.add(targetPoint);

                edgeRoute = new EdgeRoute(EdgeType.CROSS_3_CP, controlPoints);
            }
            return edgeRoute;
        }
    }

    /**
     * True only for finite values with no fractional part. NaN never equals its own floor, so NaN
     * also gives false.
     */
    private boolean isWholeNumber(double d) {
        return (d == Math.floor(d)) && !Double.isInfinite(d);
    }

    /**
     * Both points share the chosen x and sit at the vertical centers of their boxes, source first,
     * forming one vertical segment.
     */
    private void addVerticalRoute(Box source, Box target, List<ControlPoint> controlPoints, double x) {
        ControlPoint targetPoint = new ControlPoint();
        ControlPoint sourcePoint = new ControlPoint();

        targetPoint.setX(x);
        targetPoint.setY(target.getY() + target.getHeight() / 2.0);

        sourcePoint.setX(x);
        sourcePoint.setY(source.getY() + source.getHeight() / 2.0);

        controlPoints.add(sourcePoint);
        controlPoints.add(targetPoint);
    }

    /**
     * Mirror of addVerticalRoute: both points share y and sit at the horizontal centers of their
     * boxes, source first.
     */
    private void addHorizontalRoute(Box source, Box target, List<ControlPoint> controlPoints, double y) {
        ControlPoint targetPoint = new ControlPoint();
        ControlPoint sourcePoint = new ControlPoint();

        targetPoint.setX(target.getX() + target.getWidth() / 2.0);
        targetPoint.setY(y);

        sourcePoint.setX(source.getX() + source.getWidth() / 2.0);
        sourcePoint.setY(y);

        controlPoints.add(sourcePoint);
        controlPoints.add(targetPoint);
    }

}
