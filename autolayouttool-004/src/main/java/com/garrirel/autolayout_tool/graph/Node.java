package com.garrirel.autolayout_tool.graph;

/**
 * A table or view display, keyed by its display id, with its box.
 */
public class Node {

    private final String id;
    private final Box box = new Box();

    public Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Box getBox() {
        return box;
    }
}
