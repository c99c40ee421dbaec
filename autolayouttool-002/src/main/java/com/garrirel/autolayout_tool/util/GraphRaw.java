/*
 * Holds a graph as plain public-field nodes and edges, which Gson converts to and from JSON. Edges
 * refer to their end nodes only through the pkId and fkId strings, and GraphConverter.fromRaw
 * resolves these against node ids. equals and hashCode compare values on all three classes, so two
 * raw graphs can be compared field by field, list order included.
 */
package com.garrirel.autolayout_tool.util;

import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.Point2;
import com.google.gson.GsonBuilder;

import java.util.List;

public class GraphRaw {

    // Node
    public static class Node {

        /**
         * No-argument constructor that Gson can use when it creates nodes from JSON.
         */
        public Node(){}

        public String id;
        public int width;
        public int height;
        /**
         * x and y are whole numbers; GraphConverter.toRaw truncates the graph's positions into
         * them.
         */
        public int x;
        public int y;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Node node = (Node) o;

            // All five fields are compared, so two nodes with the same id but a different size or
            // position are unequal.
            if (width != node.width) return false;
            if (height != node.height) return false;
            if (x != node.x) return false;
            if (y != node.y) return false;
            return id != null ? id.equals(node.id) : node.id == null;
        }

        @Override
        public int hashCode() {
            // Each field is folded in with a multiplier of 31. For example, a null id with width 1
            // and every other field 0 gives 0, then 1, 31, 961 and 29791.
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + width;
            result = 31 * result + height;
            result = 31 * result + x;
            result = 31 * result + y;
            return result;
        }

        @Override
        public String toString() {
            return "Node{" +
                    "id='" + id + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

    // EDGE
    public static class Edge2 {

        public Edge2(){}

        public String id;
        public String pkId;
        public String fkId;
        public EdgeType edgeType;
        /**
         * Control points in order. equals compares them with List.equals, so the same points in a
         * different order make two edges unequal.
         */
        public List<Point2> points;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Edge2 edge = (Edge2) o;

            if (id != null ? !id.equals(edge.id) : edge.id != null) return false;
            if (pkId != null ? !pkId.equals(edge.pkId) : edge.pkId != null)
                return false;
            if (fkId != null ? !fkId.equals(edge.fkId) : edge.fkId != null)
                return false;
            if (edgeType != edge.edgeType) return false;
            // A null points list equals only another null list.
            return points != null ? points.equals(edge.points) : edge.points == null;
        }

        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (pkId != null ? pkId.hashCode() : 0);
            result = 31 * result + (fkId != null ? fkId.hashCode() : 0);
            result = 31 * result + (edgeType != null ? edgeType.hashCode() : 0);
            result = 31 * result + (points != null ? points.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Edge{" +
                    "id='" + id + '\'' +
                    ", pkId='" + pkId + '\'' +
                    ", fkId='" + fkId + '\'' +
                    ", edgeType=" + edgeType +
                    ", points=" + points +
                    '}';
        }
    }

    /**
     * Package-private, yet still serialized, because Gson reads fields by reflection regardless of
     * access.
     */
    List<Node> nodes;

    List<Edge2> edges;

    public GraphRaw() {
    }

    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    public List<Edge2> getEdges() {
        return edges;
    }

    public void setEdges(List<Edge2> edges) {
        this.edges = edges;
    }

    /**
     * Writes pretty-printed JSON of nodes and edges. By default Gson skips null fields, so an
     * unset list is left out.
     */
    public String toJson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        return gsonBuilder.create().toJson(this);
    }

    /**
     * A key missing from the JSON leaves its field null, so getNodes or getEdges may then return
     * null.
     */
    public static GraphRaw fromJson(String jsonString) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.create().fromJson(jsonString,  GraphRaw.class);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GraphRaw graphRaw = (GraphRaw) o;

        // Lists are compared element by element in order, using the nested classes' equals.
        if (nodes != null ? !nodes.equals(graphRaw.nodes) : graphRaw.nodes != null)
            return false;
        return edges != null ? edges.equals(graphRaw.edges) : graphRaw.edges == null;
    }

    @Override
    public int hashCode() {
        int result = nodes != null ? nodes.hashCode() : 0;
        result = 31 * result + (edges != null ? edges.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GraphRaw{" +
                "nodes=" + nodes +
                ", edges=" + edges +
                '}';
    }
}
