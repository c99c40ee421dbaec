/*
 * Holds a flat, JSON-ready snapshot of a graph: nodes with an id and an integer box, and edges
 * with an id, pk and fk node ids, an edge type and control points. Gson reads and writes the
 * fields by reflection, not through the getters, so the field names are the JSON keys. toJson
 * pretty-prints and fromJson parses; DiagramGraphConverter.toRaw fills an instance and
 * toGraphFromRaw reads one back. equals and hashCode compare all content, so two snapshots are
 * equal only when they hold the same nodes and edges in the same list order.
 */
package com.garrirel.autolayout_tool.util;

import com.garrirel.autolayout_tool.graph.ControlPoint;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Objects;

public class GraphRaw {
    /**
     * Gson serializes these package-private fields as well; a key absent from the JSON leaves its
     * list null.
     */
    List<RawNode> nodes;
    List<RawEdge> edges;

    /**
     * A node's id is what edges reference through pkId and fkId, and width, height, x and y are
     * whole numbers.
     */
    public static class RawNode {
        public String id;
        public int width;
        public int height;
        public int x;
        public int y;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || getClass() != o.getClass()) return false;
            RawNode rawNode = (RawNode) o;
            // All five fields take part, and the id is compared null-safely.
            return width == rawNode.width && height == rawNode.height && x == rawNode.x && y == rawNode.y && Objects.equals(id, rawNode.id);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, width, height, x, y);
        }

        @Override
        public String toString() {
            // The label reads Node rather than RawNode, so log output uses the shorter name.
            return "Node{" +
                    "id='" + id + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

    public static class RawEdge {
        public String id;
        /**
         * pkId names the edge's source node and fkId its target, matching the converter.
         */
        public String pkId;
        public String fkId;
        public EdgeType edgeType;
        /**
         * Route points kept in route order; equality compares them element by element through
         * List.equals.
         */
        public List<ControlPoint> points;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getFkId() {
            return fkId;
        }

        public void setFkId(String fkId) {
            this.fkId = fkId;
        }

        public EdgeType getEdgeType() {
            return edgeType;
        }

        public void setEdgeType(EdgeType edgeType) {
            this.edgeType = edgeType;
        }

        public List<ControlPoint> getPoints() {
            return points;
        }

        public void setPoints(List<ControlPoint> points) {
            this.points = points;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || getClass() != o.getClass()) return false;
            RawEdge rawEdge = (RawEdge) o;
            // edgeType is compared with == because enum constants are single instances.
            return Objects.equals(id, rawEdge.id) && Objects.equals(pkId, rawEdge.pkId) && Objects.equals(fkId, rawEdge.fkId) && edgeType == rawEdge.edgeType && Objects.equals(points, rawEdge.points);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, pkId, fkId, edgeType, points);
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

    public List<RawNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<RawNode> nodes) {
        this.nodes = nodes;
    }

    public List<RawEdge> getEdges() {
        return edges;
    }

    public void setEdges(List<RawEdge> edges) {
        this.edges = edges;
    }

    /**
     * Pretty printing changes only whitespace, so fromJson reads either form.
     */
    public String toJson() {
        GsonBuilder builder = new GsonBuilder();
        // builder option of Gson
        builder.setPrettyPrinting();
        final var gson = builder.create();

        return gson.toJson(this);
    }

    public static GraphRaw fromJson(String json) {
        // A plain Gson with no custom adapters, so EdgeType is read by constant name and
        // ControlPoint by reflection over its fields.
        var gson = new GsonBuilder().create();
        return gson.fromJson(json, GraphRaw.class);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        GraphRaw graphRaw = (GraphRaw) o;
        // Lists compare by position, so the same nodes listed in a different order make the
        // snapshots unequal.
        return Objects.equals(nodes, graphRaw.nodes) && Objects.equals(edges, graphRaw.edges);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nodes, edges);
    }

    @Override
    public String toString() {
        return "GraphRaw{" +
                "nodes=" + nodes +
                ", edges=" + edges +
                '}';
    }
}
