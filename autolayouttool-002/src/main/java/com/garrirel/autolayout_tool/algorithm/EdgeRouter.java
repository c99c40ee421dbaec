package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Edge2;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.EdgeView;
import com.garrirel.autolayout_tool.graph.Point2;
import com.garrirel.autolayout_tool.util.Clock;

import java.util.List;
import java.util.Optional;

/**
 * Class responsible for assigning an EdgeView to given {@link Edge2} element
 */
public class EdgeRouter {

    private final EdgeRouteBuilder routeBuilder;

    // the given clock seeds the routes that are built
    public EdgeRouter(Clock clock) {
        this.routeBuilder = new EdgeRouteBuilder(clock);
    }

    /**
     * Create EdgeView for edge
     *
     * @param edge performed edge
     * @param points performed edge points
     * @return new edge view
     */
    public EdgeView route(Edge2 edge, List<Point2> points) {

        Optional<EdgeType> maybeType = chooseEdgeType(edge, points);

        // The given points are kept when their count maps to a type; otherwise they are dropped
        // and a new route is built.
        return maybeType.isPresent() ? new EdgeView(maybeType.get(), points)
                : routeBuilder.routeEdge(edge);
    }

    /**
     * Returns edge type representation
     *
     * @param edge edge to find type of
     * @param points edge points
     * @return possibly edge type representation
     */
    public Optional<EdgeType> chooseEdgeType(Edge2 edge, List<Point2> points) {

        if (edge.getPkNode().equals(edge.getFkNode())) {
            if (points.size() == 4)
                return Optional.of(EdgeType.SELF_4_CP);
            else if (points.size() == 5)
                return Optional.of(EdgeType.SELF_5_CP);
        }

        // for 2 points we have 2 cases
        if (points.size() == 2) {
            // Truncated to int, so x values of 10.2 and 10.9 count as the same column.
            if ((int) points.get(0).getX() == (int) points.get(1).getX())
                return Optional.of(EdgeType.VERTICAL_2_CP);

            return Optional.of(EdgeType.HORIZONTAL_2_CP);
        }
        //for 3 points
        else if (points.size() == 3) {
            return Optional.of(EdgeType.CROSS_3_CP);
        }
        // for 4 points we again distinct 2 cases
        else if (points.size() == 4) {
            if ((int) points.get(0).getX() == (int) points.get(1).getX())
                return Optional.of(EdgeType.VERTICAL_4_CP);

            return Optional.of(EdgeType.HORIZONTAL_4_CP);
        }

        return Optional.empty();
    }
}
