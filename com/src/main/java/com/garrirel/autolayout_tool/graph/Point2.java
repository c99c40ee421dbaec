/*
 * A mutable x, y pair of doubles with value-based equality and hash.
 */
package com.garrirel.autolayout_tool.graph;

/**
 * A mutable point; boxes and routes change their points in place.
 */
public class Point2 {

  private double x;
  private double y;

  /**
   * Leaves both coordinates at 0.
   */
  public Point2() {
  }

  public Point2(double x, double y) {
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

    Point2 that = (Point2) o;

    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, and
    // Double.hashCode agrees with this, so equals and hashCode stay consistent.
    if (Double.compare(that.x, x) != 0) return false;
    return Double.compare(that.y, y) == 0;
  }

  @Override
  public int hashCode() {
    int result = Double.hashCode(x);
    result = 31 * result + Double.hashCode(y);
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
