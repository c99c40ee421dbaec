/*
 * Builds control-point routes for connections from the positions of their node boxes, and routeAll
 * maps each edge id to the result of routeConnection. A connection whose ends are the same node
 * gets a fixed five-point loop. Other pairs get a two-point vertical or horizontal segment where
 * the boxes overlap by more than MIN_GAP on an axis, or else a three-point route with one corner.
 * Offsets come from a Random seeded with clock.now(), so one clock value reproduces the same
 * routes.
 */
package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Box;
import com.garrirel.autolayout_tool.graph.Connection;
import com.garrirel.autolayout_tool.graph.ConnectionPattern;
import com.garrirel.autolayout_tool.graph.EdgeRoute;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.Point2;
import com.garrirel.autolayout_tool.util.Clock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RouteGenerator {


    /**
     * Overlap along an axis must exceed this before a straight segment is used; boxes spanning x
     * 0–100 and 95–200 overlap by only 5, so no vertical line is drawn.
     */
    private static final int MIN_GAP = 10;

    private final Clock clock;
    public RouteGenerator(Clock clock) {
        this.clock = clock;
    }
    public Map<String, EdgeRoute> routeAll(Graph graph) {

        Map<String, EdgeRoute> routes = new HashMap<>();

        for(Connection c : graph.getEdges()) {
            // If two edges share an id, the later route replaces the earlier one.
            routes.put(c.getId(), routeConnection(c));
        }

        return routes;
    }

    public EdgeRoute routeConnection(Connection conn) {

        if (conn.getPkNode().equals(conn.getFkNode())) {
            // self connection
            // Handle the self connection

            Box pkNodeBox = conn.getPkNode().getBox();

            // Anchor point of the loop
            Point2 destination = pkNodeBox.getCenter();

            List<Point2> points = new ArrayList<>();

            Point2[] routePoint = new Point2[5];
            for (int i = 0; i < routePoint.length; i++) {
                routePoint[i] = new Point2();
                points.add(routePoint[i]);
            }

            // Worked example: for a box at x 100, y 50, width 80 with center (cx, cy), the points
            // are (cx, cy-5), (195, cy-5), (195, 35), (cx, 35), (cx, cy+5).
            int safeRoomWidth = 15;

            // Loop from the anchor around the top right corner of the box and back
            routePoint[0].setX(destination.getX());
            routePoint[0].setY(destination.getY() - 5);
            routePoint[1].setX(
                    pkNodeBox.getX() + pkNodeBox.getWidth() +
                            safeRoomWidth);
            routePoint[1].setY(routePoint[0].getY());
            routePoint[2].setX(routePoint[1].getX());
            routePoint[2].setY(pkNodeBox.getY() - safeRoomWidth);
            routePoint[3].setX(destination.getX());
            routePoint[3].setY(routePoint[2].getY());
            routePoint[4].setX(destination.getX());
            routePoint[4].setY(destination.getY() + 5);

            return new EdgeRoute(ConnectionPattern.SELF_5_CP, points);

        } else {

            Box pkNodeBox = conn.getPkNode().getBox();
            Box fkNodeBox = conn.getFkNode().getBox();

            double pkLeft = pkNodeBox.getX();
            double pkRight = pkNodeBox.getX() + pkNodeBox.getWidth();
            double pkTop = pkNodeBox.getY();
            double pkBottom = pkNodeBox.getY() + pkNodeBox.getHeight();

            double fkLeft = fkNodeBox.getX();
            double fkRight = fkNodeBox.getX() + fkNodeBox.getWidth();
            double fkTop = fkNodeBox.getY();
            double fkBottom = fkNodeBox.getY() + fkNodeBox.getHeight();

            // A new generator is seeded on each call, so two calls made at the same clock value
            // make identical random choices.
            Random random = new Random(clock.now());
            List<Point2> points = new ArrayList<>();
            EdgeRoute edgeRoute;

            // Use a straight line where the boxes overlap enough horizontally or vertically
            if (Math.max(fkLeft, pkLeft) + MIN_GAP < Math.min(fkRight, pkRight)) {

                // Vertical line
                double maxLeft = Math.max(fkLeft, pkLeft);
                // Find a random position offset from the left border
                double delta = random.nextInt((int) (Math.min(fkRight, pkRight) - maxLeft));
                // With pk spanning 0–100 and fk spanning 40–200, maxLeft is 40 and the bound is
                // 60, so delta is 0..59 and x falls in 40..99; the bound exceeds MIN_GAP here, so
                // nextInt always gets a positive value.
                double x = maxLeft + delta;
                // A whole x moves to the half point, for example 57 becomes 57.5; since delta is
                // at most bound-1, the nudged x still lies inside the overlap.
                if (this.isWhole(x)) {
                    x += 0.5;
                }

                // The pk box is passed as the source, so the list starts at pk's vertical middle
                // and ends at fk's.
                this.addVerticalRoute(pkNodeBox, fkNodeBox, points, x);

                edgeRoute = new EdgeRoute(ConnectionPattern.VERTICAL_2_CP, points);
            } else if (Math.max(fkTop, pkTop) + MIN_GAP < Math.min(fkBottom, pkBottom)) {

                // Horizontal line
                double maxTop = Math.max(fkTop, pkTop);
                double diff = Math.min(fkBottom, pkBottom) - maxTop;
                int iDiff = (int)diff;
                // diff exceeds MIN_GAP in this branch, so iDiff is at least 10 and nextInt gets a
                // positive bound.
                double delta = random.nextInt(iDiff);
                double y = maxTop + delta;

                if (this.isWhole(y)) {
                    y += 0.5;
                }

                this.addHorizontalRoute(pkNodeBox, fkNodeBox, points, y);

                edgeRoute = new EdgeRoute(ConnectionPattern.HORIZONTAL_2_CP, points);
            } else {

                // Route with one corner between random points inside both boxes
                Point2 pkPoint = new Point2();
                Point2 fkPoint = new Point2();
                Point2 cornerPoint = new Point2();

                // Random.nextInt needs a positive bound, so a box with zero or negative width or
                // height throws IllegalArgumentException here.
                pkPoint.setX(pkNodeBox.getX() + random.nextInt(pkNodeBox.getWidth()));
                pkPoint.setY(pkNodeBox.getY() + random.nextInt(pkNodeBox.getHeight()));
                fkPoint.setX(fkNodeBox.getX() + random.nextInt(fkNodeBox.getWidth()));
                fkPoint.setY(fkNodeBox.getY() + random.nextInt(fkNodeBox.getHeight()));

                // The corner takes fk's x and pk's y, so the route leaves pk horizontally and
                // enters fk vertically.
                cornerPoint.setX(fkPoint.getX());
                cornerPoint.setY(pkPoint.getY());

                points.add(pkPoint);
                points.add(cornerPoint);
                points.add(fkPoint);
                edgeRoute = new EdgeRoute(ConnectionPattern.CROSS_3_CP, points);
            }

            return edgeRoute;

        }
    }

    /**
     * Infinity equals its own floor, so it is excluded explicitly; NaN fails the equality because
     * NaN never equals itself.
     */
    private boolean isWhole(double value) {
        return value == Math.floor(value) && !Double.isInfinite(value);
    }

    /**
     * Both points lie on routeX, each at the vertical middle of its box, with source first;
     * getHeight() feeds nextInt, so it is integral here and the halving truncates, giving 20 for a
     * height of 41.
     */
    private void addVerticalRoute(Box sourceBox, Box destinationBox,
                                   List<Point2> points, double routeX) {
        Point2 p1 = new Point2();
        Point2 p2 = new Point2();
        p1.setX(routeX);
        p1.setY(destinationBox.getY() + destinationBox.getHeight() / 2);
        p2.setX(routeX);
        p2.setY(sourceBox.getY() + sourceBox.getHeight() / 2);
        points.add(p2);
        points.add(p1);
    }

    /**
     * Same as addVerticalRoute, but both points lie on routeY and each sits at the horizontal
     * middle of its box, source first.
     */
    private void addHorizontalRoute(Box sourceBox,
                                     Box destinationBox,
                                     List<Point2> points,
                                     double routeY) {
        Point2 p1 = new Point2();
        Point2 p2 = new Point2();
        p1.setX(destinationBox.getX() + destinationBox.getWidth() / 2);
        p1.setY(routeY);
        p2.setX(sourceBox.getX() + sourceBox.getWidth() / 2);
        p2.setY(routeY);
        points.add(p2);
        points.add(p1);
    }


}
