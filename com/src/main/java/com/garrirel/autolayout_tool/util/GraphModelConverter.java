/*
 * Converts a database layout model into a layout graph, and copies a finished layout back onto the
 * model. toGraph builds one node per table and view display, keyed by id, and one connection per
 * reference display, then lets ComponentSplitter assemble the graph. graphToRaw flattens a graph
 * into GraphRaw, and rawToGraph rebuilds a graph from that form in the same way toGraph does.
 * applyLayout looks up each model id in the graph to write back node positions and edge routes, so
 * the graph must carry the same ids as the model. toGraphType and toModelType translate route
 * patterns between the two enum types.
 */
package com.garrirel.autolayout_tool.util;

import com.garrirel.autolayout_tool.graph.Box;
import com.garrirel.autolayout_tool.graph.ComponentSplitter;
import com.garrirel.autolayout_tool.graph.Connection;
import com.garrirel.autolayout_tool.graph.ConnectionPattern;
import com.garrirel.autolayout_tool.graph.EdgeRoute;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.Node;
import com.garrirel.autolayout_tool.graph.Point2;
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
import java.util.stream.Collectors;

public class GraphModelConverter {

    /**
     * Tables and views share one id map, so a view whose id equals a table's replaces that node.
     * Every double from the model is cast to int, which truncates toward zero: a width of 120.9
     * becomes 120 and an x of -40.5 becomes -40.
     */
    public Graph toGraph(DatabaseModel databaseModel) {
        final ComponentSplitter componentSplitter = new ComponentSplitter();

        final Map<String, Node> allNodes = new HashMap<>();
        // tables
        for (TableDisplayInfo tableDisplayInfo : databaseModel.getTableDisplays().getTableDisplay()) {
            final Node node = new Node(tableDisplayInfo.getId());
            final Box box = node.getBox();
            box.setWidth((int) tableDisplayInfo.getWidth());
            box.setHeight((int) tableDisplayInfo.getHeight());
            box.setX((int) tableDisplayInfo.getX());
            box.setY((int) tableDisplayInfo.getY());

            allNodes.put(node.getId(), node);
        }
        // views
        for (ViewDisplayInfo viewDisplayInfo : databaseModel.getViewDisplays().getViewDisplay()) {
            final Node node = new Node(viewDisplayInfo.getId());
            final Box box = node.getBox();
            box.setWidth((int) viewDisplayInfo.getWidth());
            box.setHeight((int) viewDisplayInfo.getHeight());
            box.setX((int) viewDisplayInfo.getX());
            box.setY((int) viewDisplayInfo.getY());

            allNodes.put(node.getId(), node);
        }
        // Nodes go into the splitter before the connections that refer to them, the same order
        // rawToGraph uses.
        componentSplitter.addNodes(allNodes.values());

        // edges
        final List<Connection> allConnections = new ArrayList<>();
        // Each reference becomes a connection whose route keeps the control points in model order.
        // The route pattern comes from toGraphType, which throws for an unmapped type. The two
        // ends are looked up in the node map by the ids of the foreign-key and primary-key table
        // displays.
        for (ReferenceDisplayInfo referenceDisplayInfo : databaseModel.getReferenceDisplays().getReferenceDisplay()) {
            final ConnectionPattern type = toGraphType(referenceDisplayInfo.getType());
            final List<Point2> points = new ArrayList<>();
            for (Point point : referenceDisplayInfo.getControlPoints().getControlPoint()) {
                points.add(new Point2(point.getX(), point.getY()));
            }
            final EdgeRoute edgeRoute = new EdgeRoute(type, points);
            final Node fkNode = allNodes.get(castTableDisplay(referenceDisplayInfo.getFkTableDisplay()).getId());
            final Node pkNode = allNodes.get(castTableDisplay(referenceDisplayInfo.getPkTableDisplay()).getId());
            final Connection connection = new Connection(referenceDisplayInfo.getId());
            connection.setRoute(edgeRoute);
            connection.setFkNode(fkNode);
            connection.setPkNode(pkNode);
            allConnections.add(connection);
        }
        componentSplitter.addConnections(allConnections);

        return componentSplitter.build();
    }

    /**
     * Each graph node becomes one raw node and each connection one raw edge. An edge refers to its
     * ends by node id rather than by object, and rawToGraph resolves those ids back to nodes.
     */
    public GraphRaw graphToRaw(Graph graph) {
        final GraphRaw graphRaw = new GraphRaw();

        graphRaw.setNodes(
                    graph.getNodes()
                            .stream()
                            .map(n -> {
                                final GraphRaw.GraphRawNode rawNode = new GraphRaw.GraphRawNode();
                                rawNode.id = n.getId();
                                rawNode.width = n.getBox().getWidth();
                                rawNode.height = n.getBox().getHeight();
                                // The cast truncates a box coordinate toward zero, matching the
                                // int coordinates that rawToGraph sets.
                                rawNode.x = (int) n.getBox().getX();
                                rawNode.y = (int) n.getBox().getY();
                                return rawNode;
                            })
                            .collect(Collectors.toList()));

        graphRaw.setEdges(
                graph.getEdges()
                        .stream()
                        .map(c -> {
                            final GraphRaw.GraphRawEdge rawEdge = new GraphRaw.GraphRawEdge();
                            rawEdge.id = c.getId();
                            rawEdge.type = c.getRoute().getPattern();
                            rawEdge.points = c.getRoute().getPoints();

                            rawEdge.fkId = c.getFkNode().getId();
                            rawEdge.pkId = c.getPkNode().getId();
                            return rawEdge;
                        })
                        .collect(Collectors.toList())
        );

        return graphRaw;
    }

    /**
     * Nodes are built first, into a map keyed by id where a repeated id keeps the later node.
     * Edges are built afterwards and resolve their fk and pk ids through that map.
     */
    public Graph rawToGraph(GraphRaw graphRaw) {
        final Map<String, Node> nodeMap = new HashMap<>();
        final List<Connection> edgeList = new ArrayList<>();
        for (GraphRaw.GraphRawNode rawNode : graphRaw.getNodes()) {
            final Node n = new Node(rawNode.id);
            n.getBox().setX(rawNode.x);
            n.getBox().setY(rawNode.y);
            n.getBox().setWidth(rawNode.width);
            n.getBox().setHeight(rawNode.height);
            nodeMap.put(rawNode.id, n);
        }
        for (GraphRaw.GraphRawEdge rawEdge : graphRaw.getEdges()) {
            final Connection c = new Connection(rawEdge.id);
            c.setRoute(new EdgeRoute(rawEdge.type, rawEdge.points));
            c.setFkNode(nodeMap.get(rawEdge.fkId));
            // An edge naming an id absent from the raw nodes stops here with NullPointerException
            // rather than yielding a connection with a missing end.
            Preconditions.checkNotNull(c.getFkNode());
            c.setPkNode(nodeMap.get(rawEdge.pkId));
            Preconditions.checkNotNull(c.getPkNode());
            edgeList.add(c);
        }

        return new ComponentSplitter()
                .addNodes(nodeMap.values())
                .addConnections(edgeList)
                .build();
    }

    /**
     * The model exposes reference ends as Object, and this cast throws ClassCastException for any
     * value that is not a TableDisplayInfo.
     */
    private TableDisplayInfo castTableDisplay(Object o) {
        return (TableDisplayInfo) o;
    }

    /**
     * Changes the given model in place and returns that same instance. Only x and y of tables and
     * views are written; widths and heights keep their model values.
     */
    public DatabaseModel applyLayout(Graph graph, DatabaseModel databaseModel) {
        for (TableDisplayInfo tableDisplayInfo : databaseModel.getTableDisplays().getTableDisplay()) {
            final Node node = graph.getNode(tableDisplayInfo.getId());
            final Box box = node.getBox();
            // An integer box x of 40 is stored as 40.5 and one of -40 as -40.5, so toGraph's int
            // cast, which truncates toward zero, turns each back into itself.
            tableDisplayInfo.setX(Math.copySign(0.5, box.getX()) + box.getX());
            tableDisplayInfo.setY(Math.copySign(0.5, box.getY()) + box.getY());
        }
        for (ViewDisplayInfo viewDisplayInfo : databaseModel.getViewDisplays().getViewDisplay()) {
            final Node node = graph.getNode(viewDisplayInfo.getId());
            final Box box = node.getBox();
            viewDisplayInfo.setX(Math.copySign(0.5, box.getX()) + box.getX());
            viewDisplayInfo.setY(Math.copySign(0.5, box.getY()) + box.getY());
        }

        for (ReferenceDisplayInfo edge : databaseModel.getReferenceDisplays().getReferenceDisplay()) {
            final Connection connection = graph.getEdge(edge.getId());
            // Every reference display must have a connection with the same id in the graph, or
            // this throws NullPointerException.
            Preconditions.checkNotNull(connection);
            final EdgeRoute edgeRoute = connection.getRoute();
            edge.setType(toModelType(edgeRoute.getPattern()));
            final List<Point> controlPoints = edge.getControlPoints().getControlPoint();
            // The model's own control point list is cleared and refilled in place. Afterwards it
            // holds exactly the route's points in route order, whatever it held before.
            controlPoints.clear();
            edgeRoute
                    .getPoints()
                    .stream()
                    .map(p -> {
                        Point point = new Point();
                        point.setX(p.getX());
                        point.setY(p.getY());
                        return point;
                    })
                    .forEach(p -> controlPoints.add(p));
        }

        return databaseModel;
    }

    /**
     * Maps each of the seven ControlPointsType constants to the ConnectionPattern of the same
     * name. Any other constant throws RuntimeException, and a null type throws
     * NullPointerException from the switch.
     */
    public ConnectionPattern toGraphType(ControlPointsType type) {
        switch (type) {
            case VERTICAL_4_CP:
                return ConnectionPattern.VERTICAL_4_CP;
            case VERTICAL_2_CP:
                return ConnectionPattern.VERTICAL_2_CP;
            case SELF_4_CP:
                return ConnectionPattern.SELF_4_CP;
            case SELF_5_CP:
                return ConnectionPattern.SELF_5_CP;
            case HORIZONTAL_2_CP:
                return ConnectionPattern.HORIZONTAL_2_CP;
            case HORIZONTAL_4_CP:
                return ConnectionPattern.HORIZONTAL_4_CP;
            case CROSS_3_CP:
                return ConnectionPattern.CROSS_3_CP;
            default:
                throw new RuntimeException("Not known control point type" + type);
        }
    }

    /**
     * Inverse of toGraphType, so a pattern read by toGraph and written by applyLayout comes back
     * unchanged: CROSS_3_CP stays CROSS_3_CP. Unmapped constants throw RuntimeException.
     */
    public ControlPointsType toModelType(ConnectionPattern type) {
        switch (type) {
            case VERTICAL_4_CP:
                return ControlPointsType.VERTICAL_4_CP;
            case VERTICAL_2_CP:
                return ControlPointsType.VERTICAL_2_CP;
            case SELF_4_CP:
                return ControlPointsType.SELF_4_CP;
            case SELF_5_CP:
                return ControlPointsType.SELF_5_CP;
            case HORIZONTAL_2_CP:
                return ControlPointsType.HORIZONTAL_2_CP;
            case HORIZONTAL_4_CP:
                return ControlPointsType.HORIZONTAL_4_CP;
            case CROSS_3_CP:
                return ControlPointsType.CROSS_3_CP;
            default:
                throw new RuntimeException("Not known control point type" + type);
        }
    }

}
