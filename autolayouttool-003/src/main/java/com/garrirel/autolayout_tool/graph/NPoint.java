/*
 * A mutable pair of double coordinates whose equality and hashing follow their current values.
 */
package com.garrirel.autolayout_tool.graph;

/**
 * A mutable point; Graph.translate and Graph.scale move it in place.
 */
public class NPoint {

    private double x;
    private double y;

    public NPoint() {
    }

    public NPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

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
        if (o == null || getClass() != o.getClass()) return false;

        NPoint nPoint = (NPoint) o;

        // Double.compare rather than == makes NaN equal to itself and tells 0.0 from -0.0,
        // matching Double.hashCode below.
        return Double.compare(nPoint.x, x) == 0 && Double.compare(nPoint.y, y) == 0;
    }

    @Override
    public int hashCode() {
        // The hash depends on the current coordinates, so a point moved while it is in a hash set
        // or is a map key can no longer be found there.
        int result = Double.hashCode(x);
        result = 31 * result + Double.hashCode(y);
        return result;
    }

    @Override
    public String toString() {
        return "NPoint{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
