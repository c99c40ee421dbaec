package com.garrirel.autolayout_tool.graph;

/**
 * A reference: an edge from its primary key node (the source) to its foreign key node (the
 * target); when both are the same node, it is a self-loop.
 */
public class Connection {

    private final String id;
    private Node source;
    private Node target;
    private EdgeRoute route;

    public Connection(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Node getSource() {
        return source;
    }

    public Node getTarget() {
        return target;
    }

    public void setSource(Node source) {
        this.source = source;
    }

    public void setTarget(Node target) {
        this.target = target;
    }

    public EdgeRoute getRoute() {
        return route;
    }

    public void setRoute(EdgeRoute route) {
        this.route = route;
    }
}
