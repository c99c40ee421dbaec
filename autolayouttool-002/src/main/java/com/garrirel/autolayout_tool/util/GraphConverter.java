/*
 * Converts between the XML database model, the layout Graph and the flat GraphRaw form. toGraph
 * builds nodes from table and view displays and edges from reference displays. applyLayout writes
 * a graph's positions and edge points back onto that same model object. fromRaw and toRaw map
 * between Graph and GraphRaw, and GraphRaw handles JSON. Nodes and edges are matched by their
 * string ids in every direction, so the ids must agree across the model, the graph and the raw
 * form.
 */
package com.garrirel.autolayout_tool.util;

import com.garrirel.autolayout_tool.graph.Edge2;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.EdgeView;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.GraphBuilder;
import com.garrirel.autolayout_tool.graph.Node;
import com.garrirel.autolayout_tool.graph.NodeView;
import com.garrirel.autolayout_tool.graph.Point2;
import com.garrirel.xml.model.ControlPointsType;
import com.garrirel.xml.model.DatabaseModel;
import com.garrirel.xml.model.TableDisplayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GraphConverter {

    public Graph toGraph(DatabaseModel databaseModel) {

        // Nodes
        GraphBuilder graphBuilder = new GraphBuilder();
        // Keyed by display id. Tables and views share this map, so a view whose id equals a
        // table's id replaces that table's node.
        Map<String, Node> nodesMap = new HashMap<>();

        databaseModel.getTableDisplays().getTableDisplay().forEach(tableDisplay -> {
            Node node = new Node(tableDisplay.getId());
            NodeView nodeView = node.getView();
            // The casts truncate the model's doubles toward zero, so a width of 120.9 becomes 120.
            nodeView.setWidth((int) tableDisplay.getWidth());
            nodeView.setHeight((int) tableDisplay.getHeight());

            nodeView.setX((int) tableDisplay.getX());
            nodeView.setY((int) tableDisplay.getY());

            nodesMap.put(node.getId(), node);
        });
        databaseModel.getViewDisplays().getViewDisplay().forEach(viewDisplay -> {
            Node node = new Node(viewDisplay.getId());
            NodeView nodeView = node.getView();
            nodeView.setWidth((int) viewDisplay.getWidth());
            nodeView.setHeight((int) viewDisplay.getHeight());

            nodeView.setX((int) viewDisplay.getX());
            nodeView.setY((int) viewDisplay.getY());

            nodesMap.put(node.getId(), node);
        });
        // Only the values go to the builder; the map is kept so that edge ends can be resolved
        // below.
        graphBuilder.withNodes(nodesMap.values());

        // Edges
        List<Edge2> edgesList = new ArrayList<>();

        databaseModel.getReferenceDisplays().getReferenceDisplay().forEach(referenceDisplay -> {
            EdgeType edgeType = toEdgeType(referenceDisplay.getType());
            List<Point2> edgePoints = new ArrayList<>();
            // Control points are read in list order into new Point2 objects.
            for (com.garrirel.xml.model.Point point : referenceDisplay.getControlPoints().getControlPoint()) {
                edgePoints.add(new Point2(point.getX(), point.getY()));
            }

            EdgeView edgeView = new EdgeView(edgeType, edgePoints);

            // The fk and pk displays are cast to TableDisplayInfo and resolved by id through
            // nodesMap; an id that is not in the map yields a null node from HashMap.get.
            Node fkNode = nodesMap.get(asTableDisplay(referenceDisplay.getFkTableDisplay()).getId());
            Node pkNode = nodesMap.get(asTableDisplay(referenceDisplay.getPkTableDisplay()).getId());

            Edge2 edge = new Edge2(referenceDisplay.getId());
            edge.setView(edgeView);
            edge.setFkNode(fkNode);
            edge.setPkNode(pkNode);
            edgesList.add(edge);
        });

        graphBuilder.withEdges(edgesList);


        return graphBuilder.build();
    }

    /**
     * Builds all nodes first, so that each edge's fkId and pkId can be resolved against them. When
     * two raw nodes share an id, only the later one is kept in the map.
     */
    public Graph fromRaw(GraphRaw raw) {

        Map<String, Node> nodesWithId = new HashMap<>();
        List<Edge2> edges = new ArrayList<>();

        for(GraphRaw.Node rawNode : raw.getNodes()) {
            Node node = new Node(rawNode.id);
            node.getView().setX(rawNode.x);
            node.getView().setY(rawNode.y);
            node.getView().setWidth(rawNode.width);
            node.getView().setHeight(rawNode.height);
            nodesWithId.put(rawNode.id, node);
        }

        for(GraphRaw.Edge2 rawEdge : raw.getEdges()) {
            Edge2 edge = new Edge2(rawEdge.id);
            edge.setView(new EdgeView(rawEdge.edgeType, rawEdge.points));
            edge.setFkNode(nodesWithId.get(rawEdge.fkId));
            // Throws NullPointerException when fkId names no raw node, so an edge with a dangling
            // end stops the build before the graph is made.
            com.google.common.base.Preconditions.checkNotNull(edge.getFkNode());
            edge.setPkNode(nodesWithId.get(rawEdge.pkId));
            com.google.common.base.Preconditions.checkNotNull(edge.getPkNode());

            edges.add(edge);
        }

        return new GraphBuilder().withNodes(nodesWithId.values()).withEdges(edges).build();
    }

    /**
     * Flattens nodes and edges into id-based records in the graph's own iteration order. Each
     * edge's end nodes become their id strings.
     */
    public GraphRaw toRaw(Graph graph) {
        GraphRaw result = new GraphRaw();
        List<GraphRaw.Node> nodesRaw = graph.getNodes().stream().map(node -> {
            GraphRaw.Node rawNode = new GraphRaw.Node();
            rawNode.id = node.getId();
            rawNode.width = node.getView().getWidth();
            rawNode.height = node.getView().getHeight();
            // The cast truncates any fraction: an x of 40.7 is stored as 40, so a toRaw then
            // fromRaw round trip can shift nodes.
            rawNode.x = (int) node.getView().getX();
            rawNode.y = (int) node.getView().getY();
            return rawNode;
        }).collect(Collectors.toList());

        List<GraphRaw.Edge2> edgesRaw = graph.getEdges().stream().map( edge -> {

            GraphRaw.Edge2 rawEdge = new GraphRaw.Edge2();
            rawEdge.id = edge.getId();
            rawEdge.edgeType = edge.getView().getEdgeType();
            rawEdge.points = edge.getView().getPoints();
            rawEdge.fkId = edge.getFkNode().getId();
            rawEdge.pkId = edge.getPkNode().getId();

            return rawEdge;
        }).collect(Collectors.toList());

        result.setNodes(nodesRaw);
        result.setEdges(edgesRaw);
        return result;
    }

    /**
     * Unchecked cast; any object that is not a TableDisplayInfo throws ClassCastException here.
     */
    private TableDisplayInfo asTableDisplay(Object object) {
        return (TableDisplayInfo) object;
    }

    /**
     * Mutates the given model in place and returns that same object. Each table, view and
     * reference display is looked up in the graph by its id.
     */
    public DatabaseModel applyLayout(Graph graph, DatabaseModel databaseModel) {

        databaseModel.getTableDisplays().getTableDisplay().forEach(tableDisplay -> {
            NodeView nodeView = graph.getNode(tableDisplay.getId()).getView();
            double x = nodeView.getX();
            double y = nodeView.getY();

            // Adds half a unit to each coordinate, so a node at x 100 is stored as 100.5.
            tableDisplay.setX(x + 0.5);
            tableDisplay.setY(y + 0.5);
        });

        databaseModel.getViewDisplays().getViewDisplay().forEach(viewDisplay -> {
            NodeView nodeView = graph.getNode(viewDisplay.getId()).getView();
            double x = nodeView.getX();
            double y = nodeView.getY();

            viewDisplay.setX(x + 0.5);
            viewDisplay.setY(y + 0.5);
        });

        databaseModel.getReferenceDisplays().getReferenceDisplay().forEach(referenceDisplay -> {

            Edge2 edge = graph.getEdge(referenceDisplay.getId());

            // Throws NullPointerException when the graph has no edge with this reference display's
            // id.
            com.google.common.base.Preconditions.checkNotNull(edge);
            EdgeView view = edge.getView();

            referenceDisplay.setType(toControlPointsType(view.getEdgeType()));

            List<com.garrirel.xml.model.Point> pointsList = referenceDisplay.getControlPoints().getControlPoint();
            // The existing control points are cleared and then replaced with the view's points.
            // The model then holds exactly the view's point count, in the view's order.
            pointsList.clear();
            view.getPoints().stream().map(point -> {
                com.garrirel.xml.model.Point p = new com.garrirel.xml.model.Point();
                p.setX(point.getX());
                p.setY(point.getY());
                return p;
            }).forEach(pointsList::add);
        });
        return databaseModel;
    }

    /**
     * Maps each constant to the one with the same name. A null type throws NullPointerException at
     * the switch, and the default branch throws for any constant not listed.
     */
    public EdgeType toEdgeType(ControlPointsType type) {
        switch (type) {
            case CROSS_3_CP: return EdgeType.CROSS_3_CP;
            case VERTICAL_2_CP: return EdgeType.VERTICAL_2_CP;
            case VERTICAL_4_CP: return EdgeType.VERTICAL_4_CP;
            case HORIZONTAL_2_CP: return EdgeType.HORIZONTAL_2_CP;
            case HORIZONTAL_4_CP: return EdgeType.HORIZONTAL_4_CP;
            case SELF_4_CP: return EdgeType.SELF_4_CP;
            case SELF_5_CP:	return EdgeType.SELF_5_CP;
            default: throw new RuntimeException("Not known control point type" + type);
        }
    }

    /**
     * Inverse of toEdgeType, with the same null and default behaviour.
     */
    public ControlPointsType toControlPointsType(EdgeType type) {
        switch (type) {
            case CROSS_3_CP: return ControlPointsType.CROSS_3_CP;
            case VERTICAL_2_CP: return ControlPointsType.VERTICAL_2_CP;
            case VERTICAL_4_CP: return ControlPointsType.VERTICAL_4_CP;
            case HORIZONTAL_2_CP: return ControlPointsType.HORIZONTAL_2_CP;
            case HORIZONTAL_4_CP: return ControlPointsType.HORIZONTAL_4_CP;
            case SELF_4_CP: return ControlPointsType.SELF_4_CP;
            case SELF_5_CP:	return ControlPointsType.SELF_5_CP;
            default: throw new RuntimeException("Not known control point type" + type);
        }
    }
}
