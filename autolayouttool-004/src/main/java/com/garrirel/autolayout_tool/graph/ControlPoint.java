package com.garrirel.autolayout_tool.graph;

/**
 * A mutable point: a box's corner, or a control point of an edge route. Gson writes it as its
 * fields x and y.
 */
public class ControlPoint {

    private double x;
    private double y;

    public ControlPoint() {
    }

    public ControlPoint(double x, double y) {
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
        ControlPoint that = (ControlPoint) o;
        return Double.compare(x, that.x) == 0 && Double.compare(y, that.y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "ControlPoint{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
