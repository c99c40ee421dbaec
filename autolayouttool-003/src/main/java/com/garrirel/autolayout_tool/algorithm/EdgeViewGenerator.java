/*
 * Turns a list of control points for an edge into an EdgeView by classifying the list by point
 * count and shape. When no type fits, it falls back to a route generated by RandomEdgeLocator from
 * the node boxes, and the given points are discarded.
 */
package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Edge;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.EdgeView;
import com.garrirel.autolayout_tool.graph.NPoint;
import com.garrirel.autolayout_tool.util.DefaultTimeManager;

import java.util.List;
import java.util.Optional;

public class EdgeViewGenerator {

    private final RandomEdgeLocator randomEdgeLocator = new RandomEdgeLocator(new DefaultTimeManager());

    public EdgeView findView(Edge edge, List<NPoint> points) {
        Optional<EdgeType> type = figureOutType(edge, points);
        if (type.isPresent()) {
            return new EdgeView(type.get(), points);
        }
        return randomEdgeLocator.getEdgeView(edge);
    }

    public Optional<EdgeType> figureOutType(Edge edge, List<NPoint> points) {
        // A self edge with neither 4 nor 5 points falls through to the general checks below, so
        // for example 2 points yield VERTICAL_2_CP or HORIZONTAL_2_CP.
        if (edge.getPk().equals(edge.getFk())) {
            if (points.size() == 4) {
                return Optional.of(EdgeType.SELF_4_CP);
            } else if(points.size() == 5) {
                return Optional.of(EdgeType.SELF_5_CP);
            }
        }
        if (points.size() == 2) {
            // x values are compared after int truncation, so 10.2 and 10.9 count as the same
            // column.
            if ((int) points.get(0).getX() == (int) points.get(1).getX()) {
                return Optional.of(EdgeType.VERTICAL_2_CP);
            } else {
                return Optional.of(EdgeType.HORIZONTAL_2_CP);
            }
        } else if (points.size() == 3) {
            return Optional.of(EdgeType.CROSS_3_CP);
        } else if (points.size() == 4) {
            if ((int) points.get(0).getX() == (int) points.get(1).getX()) {
                return Optional.of(EdgeType.VERTICAL_4_CP);
            } else {
                return Optional.of(EdgeType.HORIZONTAL_4_CP);
            }
        }
        // Reached for 0, 1 or 5+ points on a non-self edge, and for 6+ points on a self edge.
        return Optional.empty();
    }
}
