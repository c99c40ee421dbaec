/*
 * Pairs an edge shape with its route points and refuses a point list whose length does not match
 * the shape.
 */
package com.garrirel.autolayout_tool.graph;

import java.util.List;

//~--- classes ----------------------------------------------------------------

public class EdgeView {

    //~--- fields -------------------------------------------------------------

    private EdgeType edgeType;
    private List<Point2> points;

    //~--- constructors -------------------------------------------------------

    public EdgeView(EdgeType edgeType, List<Point2> points) {
        // Throws IllegalArgumentException on a count mismatch, e.g. CROSS_3_CP with 4 points. A
        // null edgeType or null points fails here as well.
        com.google.common.base.Preconditions.checkArgument(edgeType.getControlPoints().equals(points.size()));

        this.edgeType = edgeType;
        // The list is kept as given, so the Point2 objects that Graph.translate and scale move are
        // the ones this view returns.
        this.points = points;
    }

    //~--- methods ------------------------------------------------------------

    public List<Point2> getPoints() {
        return points;
    }

    public EdgeType getEdgeType() {
        return edgeType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        EdgeView edgeView = (EdgeView) o;

        if (edgeType != edgeView.edgeType) return false;
        // Views are equal when the shape and the point lists match element by element.
        return (points != null) ? points.equals(edgeView.points) : edgeView.points == null;
    }

    @Override
    public int hashCode() {
        int result = (edgeType != null) ? edgeType.hashCode() : 0;

        result = (31 * result) + ((points != null) ? points.hashCode() : 0);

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
