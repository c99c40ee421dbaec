package com.garrirel.autolayout_tool.graph;

/**
 * A table or view of the diagram, known by its display id, with its box.
 */
public class Node {

    private final String id;
    private final NodeView nodeView = new NodeView();

    public Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * The box is held by the node and changed in place.
     */
    public NodeView nodeView() {
        return nodeView;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Node node = (Node) o;

        if (id != null ? !id.equals(node.id) : node.id != null) return false;
        return nodeView.equals(node.nodeView);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + nodeView.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Node{" +
                "id='" + id + '\'' +
                ", nodeView=" + nodeView +
                '}';
    }
}
