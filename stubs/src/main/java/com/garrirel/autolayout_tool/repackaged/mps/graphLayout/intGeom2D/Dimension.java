package com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D;

/**
 * Stand-in for the MPS integer dimension, which no registry serves.
 */
public class Dimension {

    public final int width;
    public final int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
