/*
 * A mutable 2D point with double coordinates; Graph.translate and Graph.scale move edge points
 * through its setters in place, and the no-argument constructor leaves both coordinates at 0.0.
 */
package com.garrirel.autolayout_tool.graph;

//~--- classes ----------------------------------------------------------------

public class Point2 {

    //~--- fields -------------------------------------------------------------

    // The field names are the JSON keys of a point in GraphRaw.
    private double x;
    private double y;

    //~--- constructors -------------------------------------------------------

    public Point2() {
    }

    public Point2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    //~--- methods ------------------------------------------------------------

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        Point2 point = (Point2) o;

        // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0, which
        // keeps equals consistent with Double.hashCode.
        return (Double.compare(point.x, x) == 0) && (Double.compare(point.y, y) == 0);
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(x);

        // The hash changes whenever setX or setY moves the point.
        result = (31 * result) + Double.hashCode(y);

        return result;
    }

    @Override
    public String toString() {
        return "Point2{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
