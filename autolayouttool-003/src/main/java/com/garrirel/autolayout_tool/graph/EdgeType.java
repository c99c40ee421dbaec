/*
 * Kinds of edge shapes, each carrying the number of control points its route uses.
 */
package com.garrirel.autolayout_tool.graph;

public enum  EdgeType {
    VERTICAL_2_CP(2),
    HORIZONTAL_2_CP(2),
    VERTICAL_4_CP(4),
    HORIZONTAL_4_CP(4),
    CROSS_3_CP(3),
    SELF_4_CP(4),
    SELF_5_CP(5);

    /**
     * Fixed per constant, ranging from 2 to 5.
     */
    private Integer controlPoints;

    EdgeType(Integer controlPoints){
        this.controlPoints = controlPoints;
    }

    public Integer getControlPoints() {
        return controlPoints;
    }
}
