/*
 * Converts the same diagram among three forms: the XML DatabaseModel, the layout Graph and the
 * flat GraphRaw. toGraph makes a node from each table and view display and an edge from each
 * reference display, linking nodes through their ids. toModel writes the graph's positions and
 * edge routes back into that same model. fromRawGraph and toRawGraph move to and from GraphRaw by
 * joining edges to nodes through string ids. Because node ids are the shared key, a table display
 * and a view display with equal ids end up as one node.
 */
package com.garrirel.autolayout_tool.util;

import com.garrirel.autolayout_tool.graph.Edge;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.EdgeView;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.GraphBuilder;
import com.garrirel.autolayout_tool.graph.NPoint;
import com.garrirel.autolayout_tool.graph.Node;
import com.garrirel.autolayout_tool.graph.NodeView;
import com.google.common.base.Preconditions;
import com.garrirel.xml.model.ControlPointsType;
import com.garrirel.xml.model.DatabaseModel;
import com.garrirel.xml.model.Point;
import com.garrirel.xml.model.ReferenceDisplayInfo;
import com.garrirel.xml.model.TableDisplayInfo;
import com.garrirel.xml.model.ViewDisplayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphConverter {

    public Graph toGraph(DatabaseModel databaseModel) {
        GraphBuilder builder = new GraphBuilder();

        // Keyed by display id, so a later put with the same id replaces the earlier node; views
        // are put after tables.
        Map<String, Node> nodesMap = new HashMap<>();

        for (TableDisplayInfo tableDisplay : databaseModel.getTableDisplays().getTableDisplay()) {
            Node node = new Node(tableDisplay.getId());
            NodeView view = node.nodeView();
            // The int casts truncate toward zero: a width of 120.9 becomes 120 and a y of -3.7
            // becomes -3.
            view.setWidth((int)tableDisplay.getWidth());
            view.setHeight((int)tableDisplay.getHeight());
            view.setX((int)tableDisplay.getX());
            view.setY((int)tableDisplay.getY());
            nodesMap.put(node.getId(), node);
        }

        for (ViewDisplayInfo viewDisplay : databaseModel.getViewDisplays().getViewDisplay()) {
            Node node = new Node(viewDisplay.getId());
            NodeView view = node.nodeView();
            view.setWidth((int)viewDisplay.getWidth());
            view.setHeight((int)viewDisplay.getHeight());
            view.setX((int)viewDisplay.getX());
            view.setY((int)viewDisplay.getY());
            nodesMap.put(node.getId(), node);
        }

        builder.nodes(nodesMap.values());

        List<Edge> edgeList = new ArrayList<>();

        for (ReferenceDisplayInfo referenceDisplay: databaseModel.getReferenceDisplays().getReferenceDisplay()) {
            // An unmapped type throws IllegalArgumentException here, so one bad reference stops
            // the whole conversion.
            EdgeType type = toEdgeViewType(referenceDisplay.getType());
            List<NPoint> points = new ArrayList<>();

            for (Point point: referenceDisplay.getControlPoints().getControlPoint()) {
                points.add(new NPoint(point.getX(), point.getY()));
            }

            EdgeView edgeView = new EdgeView(type, points);
            // Both ends are cast to TableDisplayInfo, so an end of any other class throws
            // ClassCastException; an id missing from nodesMap leaves that end null.
            Node fkNode = nodesMap.get(tabDispInfo(referenceDisplay.getFkTableDisplay()).getId());
            Node pkNode = nodesMap.get(tabDispInfo(referenceDisplay.getPkTableDisplay()).getId());

            Edge edge = new Edge(referenceDisplay.getId());
            edge.setEdgeView(edgeView);
            edge.setFk(fkNode);
            edge.setPk(pkNode);
            edgeList.add(edge);
        }

        builder.edges(edgeList);

        return builder.buildNormal();
    }

    public Graph fromRawGraph(GraphRaw graphRaw) {

        Map<String, Node> nodes = new HashMap<>();
        List<Edge> edges = new ArrayList<>();

        for (GraphRaw.Node rawNode: graphRaw.getNodes()) {
            Node node = new Node(rawNode.getId());
            node.nodeView().setX(rawNode.getX());
            node.nodeView().setY(rawNode.getY());
            node.nodeView().setWidth(rawNode.getWidth());
            node.nodeView().setHeight(rawNode.getHeight());
            // Keyed by raw id, so a duplicate id keeps only the last node.
            nodes.put(rawNode.getId(), node);
        }

        for (GraphRaw.Edge rawEdge: graphRaw.getEdges()) {
            Edge edge = new Edge(rawEdge.getId());
            EdgeView edgeView = new EdgeView(rawEdge.getEdgeType(), rawEdge.getPoints());
            edge.setEdgeView(edgeView);
            edge.setFk(nodes.get(rawEdge.getFkId()));
            // Throws NullPointerException as soon as an edge names an fk id with no matching node;
            // the pk check below works the same way.
            Preconditions.checkNotNull(edge.getFk());

            edge.setPk(nodes.get(rawEdge.getPkId()));
            Preconditions.checkNotNull(edge.getPk());

            edges.add(edge);
        }

        return new GraphBuilder()
                .nodes(nodes.values())
                .edges(edges)
                .buildNormal();
    }

    public GraphRaw toRawGraph(Graph graph) {

        GraphRaw graphRaw = new GraphRaw();

        // Stream.toList returns unmodifiable lists, so the node and edge lists stored in graphRaw
        // cannot be added to.
        List<GraphRaw.Node> nodes = graph.getNodes().stream().map(node -> {
            GraphRaw.Node rawNode = new GraphRaw.Node();
            rawNode.setId(node.getId());
            rawNode.setWidth(node.nodeView().getWidth());
            rawNode.setHeight(node.nodeView().getHeight());
            // X and y are cast to int, which drops any fraction, while width and height are copied
            // unchanged.
            rawNode.setX((int)node.nodeView().getX());
            rawNode.setY((int)node.nodeView().getY());
            return rawNode;
        }).toList();

        graphRaw.setNodes(nodes);

        List<GraphRaw.Edge> edges = graph.getEdges().stream().map(edge -> {
            GraphRaw.Edge rawEdge = new GraphRaw.Edge();
            rawEdge.setId(edge.getId());
            rawEdge.setEdgeType(edge.getEdgeView().getEdgeType());
            rawEdge.setPoints(edge.getEdgeView().getPoints());

            // Both ends must be set, or getId is called on null and throws.
            rawEdge.setFkId(edge.getFk().getId());
            rawEdge.setPkId(edge.getPk().getId());

            return rawEdge;
        }).toList();

        graphRaw.setEdges(edges);

        return graphRaw;
    }

    /**
     * Casts the untyped display reference and throws ClassCastException for any other class.
     */
    private TableDisplayInfo tabDispInfo(Object obj) {
        return ((TableDisplayInfo) obj);
    }

    /**
     * Mutates and returns the model passed in. Only x and y are written back, each shifted by 0.5,
     * so a node at x 40 stores 40.5; widths and heights keep their old values.
     */
    public DatabaseModel toModel(Graph graph, DatabaseModel databaseModel) {
        for (TableDisplayInfo tableDisplay: databaseModel.getTableDisplays().getTableDisplay()) {
            NodeView view = graph.findNode(tableDisplay.getId()).nodeView();
            double newX = view.getX();
            double newY = view.getY();
            tableDisplay.setX(newX + 0.5);
            tableDisplay.setY(newY + 0.5);
        }

        for (ViewDisplayInfo viewDisplay: databaseModel.getViewDisplays().getViewDisplay()) {
            NodeView view = graph.findNode(viewDisplay.getId()).nodeView();
            double newX = view.getX();
            double newY = view.getY();
            viewDisplay.setX(newX + 0.5);
            viewDisplay.setY(newY + 0.5);
        }

        for (ReferenceDisplayInfo  referenceDisplayInfo: databaseModel.getReferenceDisplays().getReferenceDisplay()) {
            // Edges are matched by reference id, and a model reference with no matching edge in
            // the graph fails the check below.
            Edge edge = graph.getEdgeById(referenceDisplayInfo.getId());
            Preconditions.checkNotNull(edge);

            EdgeView edgeView = edge.getEdgeView();

            referenceDisplayInfo.setType(toControlPointType(edgeView.getEdgeType()));

            List<Point> controlPoints = referenceDisplayInfo.getControlPoints().getControlPoint();
            // Clearing and then refilling the list the model returns replaces the old route in
            // place, so the new route may have a different number of points.
            controlPoints.clear();
            edgeView.getPoints().stream().map(nPoint -> {
                Point point = new Point();
                point.setX(nPoint.getX());
                point.setY(nPoint.getY());
                return point;
            }).forEach(controlPoints::add);
        }

        return databaseModel;
    }

    /**
     * Maps constants with the same name one to one. A null type throws NullPointerException from
     * the switch, and any constant not listed reaches default.
     */
    public EdgeType toEdgeViewType(ControlPointsType type) {
        switch (type) {
            case CROSS_3_CP: return EdgeType.CROSS_3_CP;
            case VERTICAL_2_CP: return EdgeType.VERTICAL_2_CP;
            case VERTICAL_4_CP: return EdgeType.VERTICAL_4_CP;
            case HORIZONTAL_2_CP: return EdgeType.HORIZONTAL_2_CP;
            case HORIZONTAL_4_CP: return EdgeType.HORIZONTAL_4_CP;
            case SELF_4_CP: return EdgeType.SELF_4_CP;
            case SELF_5_CP: return EdgeType.SELF_5_CP;
            default: throw new IllegalArgumentException("Not known control point type" + type);
        }
    }

    /**
     * Inverse of toEdgeViewType, so a round trip through both returns the starting value for all
     * seven listed types.
     */
    public ControlPointsType toControlPointType(EdgeType type) {
        switch (type) {
            case CROSS_3_CP: return ControlPointsType.CROSS_3_CP;
            case VERTICAL_2_CP: return ControlPointsType.VERTICAL_2_CP;
            case VERTICAL_4_CP: return ControlPointsType.VERTICAL_4_CP;
            case HORIZONTAL_2_CP: return ControlPointsType.HORIZONTAL_2_CP;
            case HORIZONTAL_4_CP: return ControlPointsType.HORIZONTAL_4_CP;
            case SELF_4_CP: return ControlPointsType.SELF_4_CP;
            case SELF_5_CP: return ControlPointsType.SELF_5_CP;
            default: throw new IllegalArgumentException("Not known control point type" + type);
        }
    }
}
