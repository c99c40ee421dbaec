/*
 * Picks a route for a connection. When the given control points match a known shape, they are kept
 * and tagged with that ConnectionPattern; otherwise RouteGenerator builds a new route from the
 * node boxes. findPattern classifies points by their count and, for two or four points, by whether
 * the first two share an x.
 */
package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Connection;
import com.garrirel.autolayout_tool.graph.ConnectionPattern;
import com.garrirel.autolayout_tool.graph.EdgeRoute;
import com.garrirel.autolayout_tool.graph.Point2;
import com.garrirel.autolayout_tool.util.Clock;

import java.util.List;
import java.util.Optional;

public class ConnectionRouter {


    private final RouteGenerator routeGenerator;
    public ConnectionRouter(Clock clock) {
        routeGenerator = new RouteGenerator(clock);
    }

    public EdgeRoute route(Connection connection, List<Point2> points)  {
        Optional<ConnectionPattern> routingPatternOpt = findPattern(connection, points);
        if (routingPatternOpt.isPresent()) {
            return new EdgeRoute(routingPatternOpt.get(), points);
        } else {
            return routeGenerator.routeConnection(connection);
        }
    }

    /**
     * A self connection with 4 or 5 points gets a SELF pattern; with any other count it falls
     * through to the general tests, so 3 points yield CROSS_3_CP.
     */
    public Optional<ConnectionPattern> findPattern(Connection connection, List<Point2> points) {
        if (connection.getPkNode().equals(connection.getFkNode())) {
            if (points.size() == 4) {
                return Optional.of(ConnectionPattern.SELF_4_CP);
            } else if (points.size() == 5) {
                return Optional.of(ConnectionPattern.SELF_5_CP);
            }
        }

        if (points.size() == 2) {
            // Both x values are truncated to int before comparing, so 10.2 and 10.9 count as equal
            // (VERTICAL), while 10.9 and 11.0 do not.
            if ((int)points.get(0).getX() == (int)points.get(1).getX()) {
                return Optional.of(ConnectionPattern.VERTICAL_2_CP);
            } else {
                return Optional.of(ConnectionPattern.HORIZONTAL_2_CP);
            }
        } else if (points.size() == 3) {
            return Optional.of(ConnectionPattern.CROSS_3_CP);
        } else if (points.size() == 4) {
            if ((int)points.get(0).getX() == (int)points.get(1).getX()) {
                return Optional.of(ConnectionPattern.VERTICAL_4_CP);
            } else {
                return Optional.of(ConnectionPattern.HORIZONTAL_4_CP);
            }
        }

        // Point counts outside 2 to 5, or self counts not caught above, reach here, and route()
        // then falls back to the generator.
        return Optional.empty();
    }

}
