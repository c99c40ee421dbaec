/*
 * Holds a node's top-left position as a mutable Point2 and its integer width and height; Graph
 * reads these for bounds and moves them in translate and scale.
 */
package com.garrirel.autolayout_tool.graph;

//~--- classes ----------------------------------------------------------------

public class NodeView {

    //~--- fields -------------------------------------------------------------

    protected Point2 position = new Point2(0.0, 0.0);
    protected int width = 0;
    protected int height = 0;

    //~--- methods ------------------------------------------------------------

    public Point2 getCenter() {
        // The halves use integer division: width 5 gives x + 2, not x + 2.5.
        return new Point2(getX() + (getWidth() / 2), getY() + (getHeight() / 2));
    }

    public double getX() {
        return position.getX();
    }

    public double getY() {
        return position.getY();
    }

    public void setX(double x) {
        this.position.setX(x);
    }

    public void setY(double y) {
        this.position.setY(y);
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
        if ((o == null) || (getClass() != o.getClass())) return false;

        NodeView nodeView = (NodeView) o;

        if (width != nodeView.width) return false;
        if (height != nodeView.height) return false;
        // Views are equal when width, height and position all match.
        return (position != null) ? position.equals(nodeView.position) : nodeView.position == null;
    }

    @Override
    public int hashCode() {
        int result = (position != null) ? position.hashCode() : 0;

        result = (31 * result) + width;
        result = (31 * result) + height;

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
