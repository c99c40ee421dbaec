/*
 * Holds a directed edge from pkNode to fkNode, identified by id, together with the EdgeView a
 * layout assigns to it. Endpoints and view are set after construction, so they are null until set.
 * equals and hashCode include the view, so an edge's hash changes when setView is called.
 */
package com.garrirel.autolayout_tool.graph;

//~--- classes ----------------------------------------------------------------

public class Edge2 {

    //~--- fields -------------------------------------------------------------

    private final String id;
    /**
     * Source end: layouts connect pk to fk, and GraphBuilder puts the edge into a component when
     * it is reached from this node.
     */
    private Node pkNode;
    /**
     * Target end of the edge.
     */
    private Node fkNode;
    private EdgeView view;

    //~--- constructors -------------------------------------------------------

    public Edge2(String id) {
        this.id = id;
    }

    //~--- methods ------------------------------------------------------------

    public Node getPkNode() {
        return pkNode;
    }

    public Node getFkNode() {
        return fkNode;
    }

    public EdgeView getView() {
        return view;
    }

    public void setFkNode(Node fkNode) {
        this.fkNode = fkNode;
    }

    public void setPkNode(Node pkNode) {
        this.pkNode = pkNode;
    }

    public void setView(EdgeView view) {
        this.view = view;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        Edge2 edge2 = (Edge2) o;

        // Each field is compared null-safely: two nulls are equal, and one null against a value is
        // not.
        if ((id != null) ? !id.equals(edge2.id) : edge2.id != null) return false;
        if ((pkNode != null) ? !pkNode.equals(edge2.pkNode) : edge2.pkNode != null) return false;
        if ((fkNode != null) ? !fkNode.equals(edge2.fkNode) : edge2.fkNode != null) return false;
        return (view != null) ? view.equals(edge2.view) : edge2.view == null;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, with the usual multiplier 31, so
        // equal edges hash alike.
        int result = (id != null) ? id.hashCode() : 0;

        result = (31 * result) + ((pkNode != null) ? pkNode.hashCode() : 0);
        result = (31 * result) + ((fkNode != null) ? fkNode.hashCode() : 0);
        result = (31 * result) + ((view != null) ? view.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        return "Edge{" +
                "id='" + id + '\'' +
                ", pk=" + pkNode +
                ", fk=" + fkNode +
                ", edgeView=" + view +
                '}';
    }
}
