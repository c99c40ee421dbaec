package com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D;

/**
 * Stand-in for the MPS integer rectangle, which no registry serves: top-left corner and size.
 */
public class Rectangle {

    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
