/*
 * Pairs a ConnectionPattern with its points and refuses a point list whose length differs from the
 * pattern's count. The list is stored as given, and Graph.moveTo and scale move its points in
 * place.
 */
package com.garrirel.autolayout_tool.graph;

import java.util.List;

public class EdgeRoute {

  private ConnectionPattern pattern;

  private List<Point2> points;

  public EdgeRoute(ConnectionPattern pattern, List<Point2> points) {
    // For example, CROSS_3_CP with four points throws IllegalArgumentException, and a null pattern
    // or list throws NullPointerException here.
    com.google.common.base.Preconditions.checkArgument(pattern.getConnectionPoints().equals(points.size()));
    this.pattern = pattern;
    this.points = points;
  }

  public List<Point2> getPoints() {
    return points;
  }

  public ConnectionPattern getPattern() {
    return pattern;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    EdgeRoute that = (EdgeRoute) o;

    if (pattern != that.pattern) return false;
    return points != null ? points.equals(that.points) : that.points == null;
  }

  @Override
  public int hashCode() {
    int result = pattern != null ? pattern.hashCode() : 0;
    result = 31 * result + (points != null ? points.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EdgeView{" +
        "edgeType=" + pattern +
        ", points=" + points +
        '}';
  }

}
