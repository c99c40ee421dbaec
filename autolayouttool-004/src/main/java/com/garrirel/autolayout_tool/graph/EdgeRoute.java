package com.garrirel.autolayout_tool.graph;

import com.google.common.base.Preconditions;

import java.util.List;

public class EdgeRoute {

    private final EdgeType type;
    private final List<ControlPoint> points;

    /**
     * The point count must equal the type's, e.g. exactly three for CROSS_3_CP. The list is kept
     * rather than copied, so moving or scaling the graph changes it in place.
     */
    public EdgeRoute(EdgeType type, List<ControlPoint> points) {
        Preconditions.checkArgument(type.getControlPoints().equals(points.size()));
        this.type = type;
        this.points = points;
    }

    public EdgeType getType() {
        return type;
    }

    public List<ControlPoint> getPoints() {
        return points;
    }
}
