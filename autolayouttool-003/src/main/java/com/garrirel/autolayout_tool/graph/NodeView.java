/*
 * Stores a node's box as a left-top NPoint plus integer width and height, all changed in place
 * through setters. getMiddle derives the centre from these values. Equality and hashing cover all
 * three fields.
 */
package com.garrirel.autolayout_tool.graph;

/**
 * A node's box: position is double, width and height are ints.
 */
public class NodeView {

    /**
     * Starts at the origin, so a new box sits at (0, 0) with zero size until it is set.
     */
    protected NPoint position = new NPoint(0, 0);
    protected int width = 0;
    protected int height = 0;

    /**
     * width / 2 is integer division, so a width of 5 gives x + 2, not x + 2.5.
     */
    public NPoint getMiddle() {
        // A new point is built on each call, so changing the result does not move the box.
        return new NPoint(getX() + getWidth() / 2, getY() + getHeight() / 2);
    }

    public double getX() {
        return position.getX();
    }

    public double getY() {
        return position.getY();
    }

    public void setX(double x) {
        position.setX(x);
    }

    public void setY(double y) {
        position.setY(y);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NodeView nodeView = (NodeView) o;

        if (width != nodeView.width) return false;
        if (height != nodeView.height) return false;
        // Positions compare through NPoint.equals, so two boxes with equal values but separate
        // point objects are equal.
        return position.equals(nodeView.position);
    }

    @Override
    public int hashCode() {
        int result = position.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

    @Override
    public String toString() {
        return "NodeView{" +
                "point=" + position +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
