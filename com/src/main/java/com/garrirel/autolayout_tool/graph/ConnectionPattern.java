/*
 * Route shapes, each fixing the number of points an EdgeRoute of that shape must hold.
 */
package com.garrirel.autolayout_tool.graph;

public enum ConnectionPattern {

  VERTICAL_2_CP(2),
  HORIZONTAL_2_CP(2),

  VERTICAL_4_CP(4),
  HORIZONTAL_4_CP(4),

  CROSS_3_CP(3),

  SELF_4_CP(4),
  SELF_5_CP(5),
  ;

  public static ConnectionPattern[] copyValues() {
    return ConnectionPattern.values().clone();
  }

  /**
   * Throws IllegalArgumentException for a name that matches no constant.
   */
  public static ConnectionPattern fromName(String name) {
    return Enum.valueOf(ConnectionPattern.class, name);
  }

  private Integer connectionPoints;

  ConnectionPattern(Integer connectionPoints) {
    this.connectionPoints = connectionPoints;
  }

  public Integer getConnectionPoints() {
    return connectionPoints;
  }

}
