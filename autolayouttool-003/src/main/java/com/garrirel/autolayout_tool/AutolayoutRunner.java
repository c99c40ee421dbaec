/*
 * Positions a graph's nodes and edges inside a square workspace WORKSPACE_SIZE units on each side.
 * Each run overload converts its input to a Graph, calls run(Graph), then converts the result
 * back. run(Graph) lays out each connected part with the injected NodeAutolayout and packs the
 * parts into rows. It then scales the whole graph down on each axis that overflows and shifts it
 * toward the workspace centre. The Graph is changed in place and the same instance is returned.
 */
package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.algorithm.NodeAutolayout;
import com.garrirel.autolayout_tool.graph.ConnectedGraph;
import com.garrirel.autolayout_tool.graph.Edge;
import com.garrirel.autolayout_tool.graph.EdgeView;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.GraphBuilder;
import com.garrirel.autolayout_tool.graph.NPoint;
import com.garrirel.autolayout_tool.graph.Node;
import com.garrirel.autolayout_tool.graph.NodeView;
import com.garrirel.autolayout_tool.util.DatabaseModelCloner;
import com.garrirel.autolayout_tool.util.GraphConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import com.garrirel.xml.model.DatabaseModel;

import java.util.Collections;
import java.util.List;

public class AutolayoutRunner {

    static final int WORKSPACE_SIZE = 14142;
    private static final int PADDING = 5;
    private final NodeAutolayout algorithm;
    private final GraphConverter graphConverter;

    public AutolayoutRunner(NodeAutolayout algorithm) {
        this.algorithm = algorithm;
        this.graphConverter = new GraphConverter();
    }

    public Graph run(Graph graph) {
        doAlgorithmForSplittedGraph(graph);
        scaleToWorkspace(graph);
        placeToMiddle(graph);
        return graph;
    }

    public DatabaseModel run(DatabaseModel databaseModel) {
        // Layout runs on the object returned by DatabaseModelCloner, and toModel is given that
        // same object together with the laid-out graph.
        DatabaseModel model = DatabaseModelCloner.INSTANCE.clone(databaseModel);
        Graph inGraph = graphConverter.toGraph(model);
        Graph outGraph = run(inGraph);
        return graphConverter.toModel(outGraph, model);
    }

    public GraphRaw run(GraphRaw graphRaw) {
        Graph inGraph = graphConverter.fromRawGraph(graphRaw);
        Graph outGraph = run(inGraph);
        return graphConverter.toRawGraph(outGraph);
    }

    private void doAlgorithmForSplittedGraph(Graph graph) {

        List<ConnectedGraph> parts = new GraphBuilder().graph(graph).buildConnected();

        double widest = 0;

        //First relocate each connected part
        for (Graph graphPart : parts) {
            // Parts without edges, such as a lone node, skip the algorithm but still count toward
            // widest. The return value of relocate is ignored, so only changes made to the part
            // itself carry forward.
            if (!graphPart.getEdges().isEmpty()) {
                algorithm.relocate(graphPart);
            }
            widest = Math.max(graphPart.width(), widest);
        }

        for (Graph graphPart : parts) {
            // scale part down to fit the workspace size
            if (graphPart.width() > WORKSPACE_SIZE) {
                // Width and height are checked separately, each with its own factor; for example,
                // width 28284 gives factor 0.5 on x alone.
                graphPart.scale(WORKSPACE_SIZE / graphPart.width(), 1);
            }
            if (graphPart.height() > WORKSPACE_SIZE) {
                graphPart.scale(1, WORKSPACE_SIZE / graphPart.height());
            }
        }

        double maxWidth = Math.min(widest, WORKSPACE_SIZE);
        // Sorts parts tallest first; heights within 0.01 of each other compare as equal.
        Collections.sort(parts, (g1, g2) -> {
            if (Math.abs(g1.height() - g2.height()) < 0.01) {
                return 0;
            } else if (g1.height() < g2.height()) {
                return 1;
            } else {
                return -1;
            }
        });

        //Merge sub graphs grouping them in rows.
        int startX = 0;
        int startY = 0;
        double rowHeight = 0;

        for (Graph graphPart : parts) {
            if (startX > WORKSPACE_SIZE) {
                startX = 0;
            }

            // A part joins the current row only if it ends more than PADDING short of maxWidth.
            // With maxWidth 1000 and widths 600, 300, 200, the first goes at x 0 (startX becomes
            // 605) and the second at x 605 (startX 910). The third fails because 200+910+5 is
            // 1115, so it opens a new row. startX is an int, so the compound += truncates the sum.
            if (graphPart.width() + startX + PADDING < maxWidth) {
                graphPart.translate(startX, startY);

                startX += graphPart.width() + PADDING;
                rowHeight = Math.max(rowHeight, graphPart.height());
            } else {
                // The new row starts below the tallest part of the previous row; rows past the
                // workspace height are shrunk to fit afterwards by scaleToWorkspace.
                startY += rowHeight + PADDING;
                startX = 0;

                graphPart.translate(startX, startY);
                startX += graphPart.width() + PADDING;
                rowHeight = graphPart.height();
            }
        }
    }


    private void scaleToWorkspace(Graph graph) {
        double minX = graph.minX();
        double maxX = graph.maxX();
        double minY = graph.minY();
        double maxY = graph.maxY();
        double width = maxX - minX;
        double height = maxY - minY;
        double scaleX = 1;
        double scaleY = 1;
        // A factor is applied only when an extent exceeds the workspace; for example, height 20000
        // gives scaleY 0.7071, while smaller extents keep factor 1.
        if (width > WORKSPACE_SIZE) {
            scaleX = WORKSPACE_SIZE / width;
        }
        if (height > WORKSPACE_SIZE) {
            scaleY = WORKSPACE_SIZE / height;
        }
        graph.scale(scaleX, scaleY);
    }

    private void placeToMiddle(Graph graph) {
        double minX = graph.minX();
        double maxX = graph.maxX();
        double minY = graph.minY();
        double maxY = graph.maxY();

        // This shift centres the extent in the workspace. The max with -minX keeps the shift at
        // least large enough to bring minX to 0. Example: minX 100 and maxX 4100 give
        // (14142-4000)/2-100 = 4971.
        double moveX = Math.max((WORKSPACE_SIZE - (maxX - minX)) / 2 - minX, 0 - minX);
        double moveY = Math.max((WORKSPACE_SIZE - (maxY - minY)) / 2 - minY, 0 - minY);

        for (Node node : graph.getNodes()) {
            NodeView view = node.nodeView();
            // The node shift is truncated to an int, then one is added; edge points move the same.
            view.setX(view.getX() + (int) moveX + 1);
            view.setY(view.getY() + (int) moveY + 1);
        }

        for (Edge edge : graph.getEdges()) {
            EdgeView edgeView = edge.getEdgeView();
            for (NPoint point : edgeView.getPoints()) {
                point.setX(point.getX() + (int) moveX + 1);
                point.setY(point.getY() + (int) moveY + 1);
            }
        }
    }
}
