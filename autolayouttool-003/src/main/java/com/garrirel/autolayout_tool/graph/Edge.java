/*
 * Holds one reference between two nodes together with its drawn route. The id is fixed at
 * construction, while the ends and the view are set afterwards. Equality and hashing use all four
 * fields.
 */
package com.garrirel.autolayout_tool.graph;

/**
 * A reference from its pk node to its fk node; when both are equal it is a self-loop.
 */
public class Edge {

    private final String id;
    private Node pk;
    private Node fk;
    /**
     * Null until setEdgeView is called, and Graph.translate and Graph.scale need it set on every
     * edge.
     */
    private EdgeView edgeView;

    public Edge(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Node getPk() {
        return pk;
    }

    public void setPk(Node pk) {
        this.pk = pk;
    }

    public Node getFk() {
        return fk;
    }

    public void setFk(Node fk) {
        this.fk = fk;
    }

    public EdgeView getEdgeView() {
        return edgeView;
    }

    public void setEdgeView(EdgeView edgeView) {
        this.edgeView = edgeView;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Edge edge = (Edge) o;

        if (id != null ? !id.equals(edge.id) : edge.id != null) return false;
        if (pk != null ? !pk.equals(edge.pk) : edge.pk != null) return false;
        if (fk != null ? !fk.equals(edge.fk) : edge.fk != null) return false;
        // The route counts too, so the same id and ends with different points are unequal.
        return edgeView != null ? edgeView.equals(edge.edgeView) : edge.edgeView == null;
    }

    @Override
    public int hashCode() {
        // Changing the ends or the view while the edge is a key in a hash map or set makes it
        // unfindable there.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (pk != null ? pk.hashCode() : 0);
        result = 31 * result + (fk != null ? fk.hashCode() : 0);
        result = 31 * result + (edgeView != null ? edgeView.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Edge{" +
                "id='" + id + '\'' +
                ", pk=" + pk +
                ", fk=" + fk +
                ", edgeView=" + edgeView +
                '}';
    }
}
