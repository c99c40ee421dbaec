package com.garrirel.autolayout_tool.graph;

/**
 * A node's rectangle: its top left corner and its integer size.
 */
public class Box {

    private final ControlPoint point = new ControlPoint(0, 0);
    private int width = 0;
    private int height = 0;

    /**
     * Width and height are ints, so halving truncates: a width of 7 puts the center 3 past x.
     */
    public ControlPoint getCenter() {
        return new ControlPoint(getX() + getWidth() / 2, getY() + getHeight() / 2);
    }

    public double getX() {
        return point.getX();
    }

    public double getY() {
        return point.getY();
    }

    public void setX(double x) {
        point.setX(x);
    }

    public void setY(double y) {
        point.setY(y);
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
}
