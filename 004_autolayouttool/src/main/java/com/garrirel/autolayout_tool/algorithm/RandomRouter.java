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

    private static final int MIN_DISTANCE = 10;

    private final SeedSource seedSource;

    public RandomRouter(SeedSource seedSource) {
        this.seedSource = seedSource;
    }

    /**
     * Keyed by connection id; a repeated id keeps only the last route.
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
            // Five points: 5 above n, right to 15 past the box edge, up to 15 above the box top,
            // back over n, and 5 below n. A box at x=0, y=0, width 100 gives cp[1].x=115 and
            // cp[2].y=-15.
            ControlPoint n = source.getCenter();
            EdgeRoute edgeRoute;

            List<ControlPoint> controlPoints = new ArrayList<>();
            ControlPoint [] cp = new ControlPoint[5];
            for (int i = 0; i < cp.length; i++) {
                cp[i] = new ControlPoint();
                controlPoints.add(cp[i]);
            }

            int offset = 15;

            cp[0].setX(n.getX());
            cp[0].setY(n.getY() - 5);

            cp[1].setX(source.getX() + source.getWidth() + offset);
            cp[1].setY(cp[0].getY());

            cp[2].setX(cp[1].getX());
            cp[2].setY(source.getY() - offset);

            cp[3].setX(n.getX());
            cp[3].setY(cp[2].getY());

            cp[4].setX(n.getX());
            cp[4].setY(n.getY() + 5);

            edgeRoute = new EdgeRoute(EdgeType.SELF_5_CP, controlPoints);
            return edgeRoute;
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

            // A fresh Random per connection, so each route depends only on the seed and the two
            // boxes, not on earlier calls.
            Random random = new Random(seedSource.getSeed());
            List<ControlPoint> controlPoints = new ArrayList<>();
            EdgeRoute edgeRoute;
            // Straight vertical route when the boxes overlap horizontally by more than
            // MIN_DISTANCE, which keeps the nextInt bound positive. Source 0..100 and target
            // 50..200 give x in 50..99.
            if (Math.max(targetX1, sourceX1) + MIN_DISTANCE < Math.min(targetX2, sourceX2)) {
                double x1 = Math.max(targetX1, sourceX1);
                double x2 = Math.min(targetX2, sourceX2);
                double x = x1 + random.nextInt((int)(x2 - x1));
                // Integer positions are moved half a unit, e.g. 73 becomes 73.5; fractional ones
                // are left alone.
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
                ControlPoint n = new ControlPoint();
                ControlPoint m = new ControlPoint();
                ControlPoint center = new ControlPoint();

                // Random.nextInt throws IllegalArgumentException for a bound of 0 or less, so both
                // boxes need positive width and height here.
                n.setX(source.getX() + random.nextInt(source.getWidth()));
                n.setY(source.getY() + random.nextInt(source.getHeight()));

                m.setX(target.getX() + random.nextInt(target.getWidth()));
                m.setY(target.getY() + random.nextInt(target.getHeight()));

                // center takes m's x and n's y, making an L: across from n, then up or down to m.
                center.setX(m.getX());
                center.setY(n.getY());

                controlPoints.add(n);
                controlPoints.add(center);
                controlPoints.add(m);

                edgeRoute = new EdgeRoute(EdgeType.CROSS_3_CP, controlPoints);
            }
            return edgeRoute;
        }
    }

    /**
     * The infinity check matters because the floor of an infinity equals itself; NaN fails the
     * equality and is never whole.
     */
    private boolean isWholeNumber(double d) {
        return (d == Math.floor(d)) && !Double.isInfinite(d);
    }

    /**
     * The source point is added first, then the target; both share x, at each box's vertical
     * middle.
     */
    private void addVerticalRoute(Box source, Box target, List<ControlPoint> controlPoints, double x) {
        ControlPoint n = new ControlPoint();
        ControlPoint m = new ControlPoint();

        n.setX(x);
        n.setY(target.getY() + target.getHeight() / 2.0);

        m.setX(x);
        m.setY(source.getY() + source.getHeight() / 2.0);

        controlPoints.add(m);
        controlPoints.add(n);
    }

    private void addHorizontalRoute(Box source, Box target, List<ControlPoint> controlPoints, double y) {
        ControlPoint n = new ControlPoint();
        ControlPoint m = new ControlPoint();

        n.setX(target.getX() + target.getWidth() / 2.0);
        n.setY(y);

        m.setX(source.getX() + source.getWidth() / 2.0);
        m.setY(y);

        controlPoints.add(m);
        controlPoints.add(n);
    }

}
