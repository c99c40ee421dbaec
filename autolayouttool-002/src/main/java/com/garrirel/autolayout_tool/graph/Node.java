/*
 * Holds a node's id together with a NodeView that is created with the node and kept for its whole
 * life; callers position and size the node by changing that view in place.
 */
package com.garrirel.autolayout_tool.graph;

//~--- classes ----------------------------------------------------------------

public class Node {

    //~--- fields -------------------------------------------------------------

    private final String id;
    private final NodeView view = new NodeView();

    //~--- constructors -------------------------------------------------------

    public Node(String id) {
        this.id = id;
    }

    //~--- methods ------------------------------------------------------------

    public String getId() {
        return id;
    }

    public NodeView getView() {
        return view;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        Node node = (Node) o;

        // Id alone does not decide equality: two nodes with the same id are equal only if their
        // views are equal too, so isSelfLoop and the component search compare full nodes.
        if ((id != null) ? !id.equals(node.id) : node.id != null) return false;
        return view.equals(node.view);
    }

    @Override
    public int hashCode() {
        int result = (id != null) ? id.hashCode() : 0;

        result = (31 * result) + view.hashCode();

        return result;
    }

    @Override
    public String toString() {
        return "Node{" +
                "id='" + id + '\'' +
                ", view=" + view +
                '}';
    }
}
