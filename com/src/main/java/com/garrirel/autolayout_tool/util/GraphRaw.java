/*
 * Holds a graph's nodes and edges as plain lists that Gson maps to and from JSON by field name, so
 * layout input and output can be printed and read back. toJson pretty-prints the whole object with
 * a new Gson each call, and fromJson fills the fields with default Gson settings. The nested node
 * and edge classes define value equality and hashing over all their fields. GraphRaw compares its
 * two lists in order, so two raw graphs are equal only when they list the same nodes and edges in
 * the same order.
 */
package com.garrirel.autolayout_tool.util;

import com.garrirel.autolayout_tool.graph.ConnectionPattern;
import com.garrirel.autolayout_tool.graph.Point2;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * Plain form of a Graph for JSON. Gson maps fields by name, so renaming a field changes the JSON
 * keys.
 */
public class GraphRaw {

    /**
     * fromJson leaves these null when the JSON omits them, and rawToGraph then fails iterating
     * them.
     */
    List<GraphRawNode> nodes;
    /**
     * Package-private like nodes, so code outside the package reaches it only through getEdges and
     * setEdges.
     */
    List<GraphRawEdge> edges;

    /**
     * Gson fills these public fields by name through the implicit no-argument constructor, so an
     * int the JSON omits stays 0, as the tests' nodes without x or y rely on.
     */
    public static class GraphRawNode {
        public String id;
        public int width;
        public int height;
        public int x;
        public int y;

        /**
         * Equality covers every field, including id. hashCode uses the same fields, so the two
         * stay consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GraphRawNode node = (GraphRawNode) o;

            if (width != node.width) return false;
            if (height != node.height) return false;
            if (x != node.x) return false;
            if (y != node.y) return false;
            return id != null ? id.equals(node.id) : node.id == null;

        }

        @Override
        public int hashCode() {
            // A null id contributes 0, then each int is folded in with multiplier 31; with id
            // null, width 1 and the rest 0 the steps give 1, 31, 961, 29791.
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + width;
            result = 31 * result + height;
            result = 31 * result + x;
            result = 31 * result + y;
            return result;
        }

        @Override
        public String toString() {
            // A test compares this exact text for one node, so changing the format or field order
            // breaks it.
            return "Node{" +
                    "id='" + id + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

    /**
     * pkId and fkId hold node ids and are equal for a self loop, as in the tests' rd-item-parent
     * edge.
     */
    public static class GraphRawEdge {
        public String id;
        public String pkId;
        public String fkId;
        public ConnectionPattern type;
        public List<Point2> points;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GraphRawEdge edge = (GraphRawEdge) o;

            if (id != null ? !id.equals(edge.id) : edge.id != null) return false;
            if (pkId != null ? !pkId.equals(edge.pkId) : edge.pkId != null) return false;
            if (fkId != null ? !fkId.equals(edge.fkId) : edge.fkId != null) return false;
            // Enum constants are compared by identity.
            if (type != edge.type) return false;
            // List equality is order-sensitive and relies on Point2.equals.
            return points != null ? points.equals(edge.points) : edge.points == null;

        }

        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (pkId != null ? pkId.hashCode() : 0);
            result = 31 * result + (fkId != null ? fkId.hashCode() : 0);
            // Enum hashCode is the identity hash, so an edge's hash can differ between JVM runs,
            // though it stays consistent with equals within one run.
            result = 31 * result + (type != null ? type.hashCode() : 0);
            result = 31 * result + (points != null ? points.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // The label here is edgeType, while the field and its JSON key are type.
            return "Edge{" +
                    "id='" + id + '\'' +
                    ", pkId='" + pkId + '\'' +
                    ", fkId='" + fkId + '\'' +
                    ", edgeType=" + type +
                    ", points=" + points +
                    '}';
        }
    }

    public List<GraphRawNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<GraphRawNode> nodes) {
        this.nodes = nodes;
    }

    public List<GraphRawEdge> getEdges() {
        return edges;
    }

    public void setEdges(List<GraphRawEdge> edges) {
        this.edges = edges;
    }

    /**
     * Gson omits null fields by default, so a graph whose edges list is null prints with no edges
     * key.
     */
    public String toJson() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        return gsonBuilder.create().toJson(this);
    }

    /**
     * No ids are checked here. A missing node id only surfaces in rawToGraph.
     */
    public static GraphRaw fromJson(String json) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Gson's fromJson reads leniently, so the unquoted keys and values the tests write, such
        // as {id:a}, parse.
        return gsonBuilder.create().fromJson(json, GraphRaw.class);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GraphRaw graphRaw = (GraphRaw) o;

        // Node and edge order matters, so the same graph with nodes listed in another order is not
        // equal.
        if (nodes != null ? !nodes.equals(graphRaw.nodes) : graphRaw.nodes != null) return false;
        return edges != null ? edges.equals(graphRaw.edges) : graphRaw.edges == null;

    }

    @Override
    public int hashCode() {
        // The list hashes are built from the node and edge hashCode methods, which keeps this
        // consistent with equals.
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
