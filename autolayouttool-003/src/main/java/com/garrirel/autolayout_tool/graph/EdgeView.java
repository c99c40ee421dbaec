package com.garrirel.autolayout_tool.graph;

import com.google.common.base.Preconditions;

import java.util.List;

/**
 * An edge's route: its type and its control points.
 */
public class EdgeView {

    private final EdgeType edgeType;
    private final List<NPoint> points;

    public EdgeView(EdgeType edgeType, List<NPoint> points) {
        // The type's control point count must equal points.size(); VERTICAL_2_CP takes only a
        // two-point list.
        Preconditions.checkArgument(edgeType.getControlPoints().equals(points.size()));
        this.edgeType = edgeType;
        // Stored as given; Graph.translate and Graph.scale move its points in place.
        this.points = points;
    }

    public EdgeType getEdgeType() {
        return edgeType;
    }

    public List<NPoint> getPoints() {
        return points;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EdgeView edgeView = (EdgeView) o;

        if (edgeType != edgeView.edgeType) return false;
        return points.equals(edgeView.points);
    }

    @Override
    public int hashCode() {
        int result = edgeType.hashCode();
        result = 31 * result + points.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "EdgeView{" +
                "edgeType=" + edgeType +
                ", points=" + points +
                '}';
    }
}
