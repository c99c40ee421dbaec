/*
 * Holds a node's rectangle as a mutable top-left Point2 plus an integer width and height, with
 * equality and hash over all three; x and y are read and written through the point.
 */
package com.garrirel.autolayout_tool.graph;

public class Box {

  /**
   * The setters change this point in place rather than replacing it.
   */
  protected Point2 point = new Point2(0, 0);
  protected int width = 0;
  protected int height = 0;

  /**
   * Integer division halves the size, so width 5 at x 0 gives a centre x of 2.
   */
  public Point2 getCenter() {
    return new Point2(getX() + getWidth() / 2, getY() + getHeight() / 2);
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

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Box that = (Box) o;

    if (width != that.width) return false;
    if (height != that.height) return false;
    return point != null ? point.equals(that.point) : that.point == null;
  }

  @Override
  public int hashCode() {
    int result = point != null ? point.hashCode() : 0;
    result = 31 * result + width;
    result = 31 * result + height;
    return result;
  }

  @Override
  public String toString() {
    return "NodeView{" +
        "point=" + point +
        ", width=" + width +
        ", height=" + height +
        '}';
  }

}
