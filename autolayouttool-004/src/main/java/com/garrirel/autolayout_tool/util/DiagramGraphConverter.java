/*
 * Converts between the XML diagram model and the layout Graph, and between a Graph and its flat
 * GraphRaw form. toGraph makes one Node per table and view display, keyed by display id, then one
 * Connection per reference display, with the pk side as source and the fk side as target, and
 * passes both to ComponentFinder. applyLayout later walks the same model by those ids, copies
 * positions and routes from the laid-out graph, and changes the model in place. toRaw and
 * toGraphFromRaw use the same fk-to-target and pk-to-source mapping, so a graph survives a trip
 * through GraphRaw with its edge direction kept.
 */
package com.garrirel.autolayout_tool.util;

import com.garrirel.autolayout_tool.graph.Box;
import com.garrirel.autolayout_tool.graph.ComponentFinder;
import com.garrirel.autolayout_tool.graph.Connection;
import com.garrirel.autolayout_tool.graph.ControlPoint;
import com.garrirel.autolayout_tool.graph.EdgeRoute;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.Node;
import com.garrirel.xml.model.ControlPointsType;
import com.garrirel.xml.model.DatabaseModel;
import com.garrirel.xml.model.Point;
import com.garrirel.xml.model.ReferenceDisplayInfo;
import com.garrirel.xml.model.TableDisplayInfo;
import com.garrirel.xml.model.ViewDisplayInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagramGraphConverter {

    public Graph toGraph(DatabaseModel model) {
        ComponentFinder componentFinder = new ComponentFinder();
        // Nodes are keyed by display id, and a later put with an id already in the map replaces
        // the earlier node, so a view whose id matches a table's keeps only the view's node.
        Map<String, Node> objectIdToNode = new HashMap<>();
        for (TableDisplayInfo tableDisplayInfo : model.getTableDisplays().getTableDisplay()) {
            var node = new Node(tableDisplayInfo.getId());
            final Box box = node.getBox();
            // The int casts truncate toward zero, so a stored x of 120.7 becomes 120; applyLayout
            // later writes 120 back as 120.5.
            box.setWidth((int) tableDisplayInfo.getWidth());
            box.setHeight((int) tableDisplayInfo.getHeight());
            box.setX((int) tableDisplayInfo.getX());
            box.setY((int) tableDisplayInfo.getY());
            objectIdToNode.put(node.getId(), node);
        }

        for (ViewDisplayInfo viewDisplayInfo : model.getViewDisplays().getViewDisplay()) {
            var node = new Node(viewDisplayInfo.getId());
            final Box box = node.getBox();
            box.setWidth((int) viewDisplayInfo.getWidth());
            box.setHeight((int) viewDisplayInfo.getHeight());
            box.setX((int) viewDisplayInfo.getX());
            box.setY((int) viewDisplayInfo.getY());
            objectIdToNode.put(node.getId(), node);
        }
        Collection<Node> nodes = objectIdToNode.values();
        componentFinder.withNodes(nodes);

        List<Connection> edges = new ArrayList<>();
        for (ReferenceDisplayInfo referenceDisplayInfo : model.getReferenceDisplays().getReferenceDisplay()) {
            // toEdgeType throws on a type it does not map, which aborts the whole conversion
            // rather than skipping that reference.
            EdgeType edgeType = toEdgeType(referenceDisplayInfo.getType());
            List<ControlPoint> edgeRoutePoints = new ArrayList<>();
            for (Point point : referenceDisplayInfo.getControlPoints().getControlPoint()) {
                edgeRoutePoints.add(new ControlPoint(point.getX(), point.getY()));
            }
            EdgeRoute edgeRoute = new EdgeRoute(edgeType, edgeRoutePoints);
            // Both endpoints are cast to TableDisplayInfo, so a reference whose display object is
            // of another class fails here with ClassCastException.
            Node fk = objectIdToNode.get(asTableDisplay(referenceDisplayInfo.getFkTableDisplay()).getId());
            Node pk = objectIdToNode.get(asTableDisplay(referenceDisplayInfo.getPkTableDisplay()).getId());
            var edge = new Connection(referenceDisplayInfo.getId());
            edge.setRoute(edgeRoute);
            // The fk-side node is the target and the pk-side node the source; toRaw stores target
            // as fkId and source as pkId.
            edge.setTarget(fk);
            edge.setSource(pk);
            edges.add(edge);
        }
        componentFinder.withEdges(edges);
        return componentFinder.build();
    }


    /**
     * Rebuilds a Graph from a GraphRaw, the inverse of toRaw: nodes first, so every edge can look
     * up both endpoints by id.
     */
    public Graph toGraphFromRaw(GraphRaw graphRaw) {
        Map<String, Node> objectIdToNode = new HashMap<>();
        List<Connection> edges = new ArrayList<>();

        for (GraphRaw.RawNode rawNode : graphRaw.getNodes()) {
            var node = new Node(rawNode.getId());
            node.getBox().setX(rawNode.getX());
            node.getBox().setY(rawNode.getY());
            node.getBox().setWidth(rawNode.getWidth());
            node.getBox().setHeight(rawNode.getHeight());
            objectIdToNode.put(rawNode.getId(), node);
        }
        for (GraphRaw.RawEdge rawEdge : graphRaw.getEdges()) {
            var edge = new Connection(rawEdge.getId());
            edge.setRoute(new EdgeRoute(rawEdge.getEdgeType(), rawEdge.getPoints()));
            edge.setTarget(objectIdToNode.get(rawEdge.getFkId()));
            // null check from Guava
            com.google.common.base.Preconditions.checkNotNull(edge.getTarget());
            edge.setSource(objectIdToNode.get(rawEdge.getPkId()));
            com.google.common.base.Preconditions.checkNotNull(edge.getSource());
            edges.add(edge);
        }
        return new ComponentFinder().withNodes(objectIdToNode.values())
                .withEdges(edges)
                .build();
    }

    /**
     * Flattens a Graph into a GraphRaw; the lists built by toList() cannot be modified afterwards.
     */
    public GraphRaw toRaw(Graph graph) {
        var raw = new GraphRaw();
        raw.setNodes(graph.getNodes().stream().map(n -> {
                    GraphRaw.RawNode rawNode = new GraphRaw.RawNode();
                    rawNode.setId(n.getId());
                    rawNode.setWidth(n.getBox().getWidth());
                    rawNode.setHeight(n.getBox().getHeight());
                    // Box coordinates are truncated to int, so 45.9 is stored as 45.
                    rawNode.setX((int) n.getBox().getX());
                    rawNode.setY((int) n.getBox().getY());
                    return rawNode;
                }
        ).toList());
        raw.setEdges(graph.getConnections().stream().map(e -> {
                    var rawEdge = new GraphRaw.RawEdge();
                    rawEdge.setId(e.getId());
                    rawEdge.setEdgeType(e.getRoute().getType());
                    rawEdge.setPoints(e.getRoute().getPoints());
                    rawEdge.setFkId(e.getTarget().getId());
                    rawEdge.setPkId(e.getSource().getId());
                    return rawEdge;
                }

        ).toList());
        return raw;
    }

    private TableDisplayInfo asTableDisplay(Object obj) {
        return (TableDisplayInfo) obj;
    }

    /**
     * Writes a laid-out graph back into the same model object and returns it; every table, view
     * and reference id must name a node or edge in the graph.
     */
    public DatabaseModel applyLayout(Graph graph, DatabaseModel model) {
        for (TableDisplayInfo tableDisplayInfo : model.getTableDisplays().getTableDisplay()) {
            Box box = graph.getNode(tableDisplayInfo.getId()).getBox();
            double x = box.getX();
            double y = box.getY();

            // Each coordinate gains 0.5, so a box at x 120 is stored as 120.5.
            tableDisplayInfo.setX(x + 0.5);
            tableDisplayInfo.setY(y + 0.5);
        }
        for (ViewDisplayInfo viewDisplayInfo : model.getViewDisplays().getViewDisplay()) {
            Box box = graph.getNode(viewDisplayInfo.getId()).getBox();
            double x = box.getX();
            double y = box.getY();

            viewDisplayInfo.setX(x + 0.5);
            viewDisplayInfo.setY(y + 0.5);
        }
        for (ReferenceDisplayInfo referenceDisplayInfo : model.getReferenceDisplays().getReferenceDisplay()) {
            // A reference with no matching edge throws NullPointerException here, after tables and
            // views have already been updated, so the model is left partly changed.
            Connection e = graph.getEdge(referenceDisplayInfo.getId());
            // null check from Guava
            com.google.common.base.Preconditions.checkNotNull(e);
            EdgeRoute edgeRoute = e.getRoute();
            referenceDisplayInfo.setType(toControlPointsType(edgeRoute.getType()));
            List<Point> controlPointList = referenceDisplayInfo.getControlPoints().getControlPoint();
            // The model's own list is cleared and refilled rather than replaced, since only a
            // getter is available, and points are copied in route order.
            controlPointList.clear();
            edgeRoute.getPoints().stream().map(cp -> {
                Point point = new Point();
                point.setX(cp.getX());
                point.setY(cp.getY());
                return point;
            }).forEach(controlPointList::add);
        }
        return model;
    }

    /**
     * Maps seven constants one to one; a null argument throws NullPointerException from the
     * switch, and any constant without a case hits the default and throws
     * IllegalArgumentException.
     */
    public EdgeType toEdgeType(ControlPointsType controlPointsType) {
        return switch (controlPointsType) {
            case CROSS_3_CP -> EdgeType.CROSS_3_CP;
            case VERTICAL_2_CP -> EdgeType.VERTICAL_2_CP;
            case VERTICAL_4_CP -> EdgeType.VERTICAL_4_CP;
            case HORIZONTAL_2_CP -> EdgeType.HORIZONTAL_2_CP;
            case HORIZONTAL_4_CP -> EdgeType.HORIZONTAL_4_CP;
            case SELF_4_CP -> EdgeType.SELF_4_CP;
            case SELF_5_CP -> EdgeType.SELF_5_CP;
            default -> throw new IllegalArgumentException("Not known control point type" + controlPointsType);
        };
    }

    /**
     * The inverse of toEdgeType, with the same seven constants, the same null behaviour and the
     * same default.
     */
    public ControlPointsType toControlPointsType(EdgeType edgeType) {
        return switch (edgeType) {
            case CROSS_3_CP -> ControlPointsType.CROSS_3_CP;
            case VERTICAL_2_CP -> ControlPointsType.VERTICAL_2_CP;
            case VERTICAL_4_CP -> ControlPointsType.VERTICAL_4_CP;
            case HORIZONTAL_2_CP -> ControlPointsType.HORIZONTAL_2_CP;
            case HORIZONTAL_4_CP -> ControlPointsType.HORIZONTAL_4_CP;
            case SELF_4_CP -> ControlPointsType.SELF_4_CP;
            case SELF_5_CP -> ControlPointsType.SELF_5_CP;
            default -> throw new IllegalArgumentException("Not known control point type" + edgeType);
        };
    }
}
