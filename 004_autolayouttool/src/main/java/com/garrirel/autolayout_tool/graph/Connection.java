package com.garrirel.autolayout_tool.graph;

/**
 * A reference: an edge from its primary key node (the source) to its foreign key node (the
 * target); when both are the same node, it is a self-loop.
 */
public class Connection {

    private final String id;
    private Node pkNode;
    private Node fkNode;
    private EdgeRoute route;

    public Connection(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Node getSource() {
        return pkNode;
    }

    public Node getTarget() {
        return fkNode;
    }

    public void setPkNode(Node pkNode) {
        this.pkNode = pkNode;
    }

    public void setFkNode(Node fkNode) {
        this.fkNode = fkNode;
    }

    public EdgeRoute getRoute() {
        return route;
    }

    public void setRoute(EdgeRoute route) {
        this.route = route;
    }
}
