/*
 * Turns a connection and its existing control points into an EdgeRoute. The given points are kept
 * when their count and shape match a known EdgeType. Otherwise they are dropped and RandomRouter
 * builds a fresh route. detectEdgeType does the matching.
 */
package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Connection;
import com.garrirel.autolayout_tool.graph.EdgeRoute;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.ControlPoint;
import com.garrirel.autolayout_tool.util.DefaultSeedSource;

import java.util.List;
import java.util.Optional;

/**
 *
 * Edge Router will detect an edge route type by the number of control points.
 *
 * If an edge route type cannot be determined by the number of control points, it will route the edge with
 * random routing algorithm
 */
public class EdgeRouter {

    private final RandomRouter randomRouter = new RandomRouter(new DefaultSeedSource());

    public EdgeRoute route(Connection connection, List<ControlPoint> controlPoints) {
        Optional<EdgeType> edgeType = detectEdgeType(connection, controlPoints);

        if (edgeType.isPresent()) {
            return new EdgeRoute(edgeType.get(), controlPoints);
        } else {
            return randomRouter.route(connection);
        }
    }

    public Optional<EdgeType> detectEdgeType(Connection connection, List<ControlPoint> controlPoints) {
        // The self-relation checks come before the general size checks; otherwise a four-point
        // self loop would be labelled VERTICAL_4_CP or HORIZONTAL_4_CP. A self relation with 2 or
        // 3 points falls through to the general checks.
        if (connection.getSource().equals(connection.getTarget()) && controlPoints.size() == 4) {
            return Optional.of(EdgeType.SELF_4_CP);
        }

        if (connection.getSource().equals(connection.getTarget()) && controlPoints.size() == 5) {
            return Optional.of(EdgeType.SELF_5_CP);
        }

        if (controlPoints.size() == 2) {
            // Orientation is judged from the first two points only, with x truncated to int. For
            // example, x values 10.2 and 10.9 both give 10, so the route counts as vertical.
            if ((int) controlPoints.get(0).getX() == (int) controlPoints.get(1).getX()) {
                return Optional.of(EdgeType.VERTICAL_2_CP);
            } else {
                return Optional.of(EdgeType.HORIZONTAL_2_CP);
            }
        }

        if (controlPoints.size() == 3) {
            return Optional.of(EdgeType.CROSS_3_CP);
        }

        if (controlPoints.size() == 4) {
            if ((int) controlPoints.get(0).getX() == (int) controlPoints.get(1).getX()) {
                return Optional.of(EdgeType.VERTICAL_4_CP);
            } else {
                return Optional.of(EdgeType.HORIZONTAL_4_CP);
            }
        }

        // Other counts, such as 0, 1, or 5 or more between different nodes, leave the type
        // unknown.
        return Optional.empty();
    }

}
