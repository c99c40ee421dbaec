package com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D;

/**
 * Stand-in for the MPS integer point, which no registry serves.
 */
public class Point {

    public final int x;
    public final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
