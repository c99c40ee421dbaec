package com.garrirel.autolayout_tool.graph;

/**
 * Each type fixes how many control points a route of that shape holds; EdgeRoute checks the count.
 */
public enum EdgeType {
    VERTICAL_2_CP(2),
    HORIZONTAL_2_CP(2),
    VERTICAL_4_CP(4),
    HORIZONTAL_4_CP(4),
    CROSS_3_CP(3),
    SELF_4_CP(4),
    SELF_5_CP(5);

    private final Integer controlPoints;

    EdgeType(Integer controlPoints) {
        this.controlPoints = controlPoints;
    }

    public Integer getControlPoints() {
        return controlPoints;
    }
}
