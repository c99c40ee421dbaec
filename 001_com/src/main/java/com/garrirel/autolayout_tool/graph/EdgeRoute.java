package com.garrirel.autolayout_tool.graph;

import java.util.List;

public class EdgeRoute {

  private ConnectionPattern edgeType;

  private List<Point2> points;

  /**
   * The point count must equal the pattern's, e.g. exactly three for CROSS_3_CP. The list is kept
   * rather than copied, so moving or scaling the graph changes it in place.
   */
  public EdgeRoute(ConnectionPattern edgeType, List<Point2> points) {
    com.google.common.base.Preconditions.checkArgument(edgeType.getConnectionPoints().equals(points.size()));
    this.edgeType = edgeType;
    this.points = points;
  }

  public List<Point2> getPoints() {
    return points;
  }

  public ConnectionPattern getPattern() {
    return edgeType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    EdgeRoute edgeView = (EdgeRoute) o;

    if (edgeType != edgeView.edgeType) return false;
    return points != null ? points.equals(edgeView.points) : edgeView.points == null;
  }

  @Override
  public int hashCode() {
    int result = edgeType != null ? edgeType.hashCode() : 0;
    result = 31 * result + (points != null ? points.hashCode() : 0);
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
