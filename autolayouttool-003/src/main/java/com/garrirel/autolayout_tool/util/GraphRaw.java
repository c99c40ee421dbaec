package com.garrirel.autolayout_tool.util;

import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.NPoint;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * Flat form of a Graph for JSON. Nodes carry integer boxes, and edges name their end nodes by id.
 * GraphConverter converts it to and from Graph.
 */
public class GraphRaw {
    /**
     * Null until set.
     */
    List<Node> nodes;
    List<Edge> edges;

    public static class Node {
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
    }

    public static class Edge {
        public String id;
        /**
         * pkId and fkId must match Node ids, or fromRawGraph cannot resolve the edge's ends.
         */
        public String pkId;
        public String fkId;
        public EdgeType edgeType;
        public List<NPoint> points;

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

        public List<NPoint> getPoints() {
            return points;
        }

        public void setPoints(List<NPoint> points) {
            this.points = points;
        }
    }

    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    public List<Edge> getEdges() {
        return edges;
    }

    public void setEdges(List<Edge> edges) {
        this.edges = edges;
    }

    /**
     * Pretty-printed; Gson serialises the fields by reflection, so a field's name is its JSON key.
     */
    public String toJSON() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
