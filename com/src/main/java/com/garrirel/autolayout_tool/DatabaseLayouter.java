package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.algorithm.LayoutAlgorithm;
import com.garrirel.autolayout_tool.graph.Box;
import com.garrirel.autolayout_tool.graph.ComponentSplitter;
import com.garrirel.autolayout_tool.graph.Connection;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.Node;
import com.garrirel.autolayout_tool.graph.Point2;
import com.garrirel.autolayout_tool.util.GraphModelConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import com.garrirel.autolayout_tool.util.ModelCloner;
import com.garrirel.xml.model.DatabaseModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Arranges a graph's connected components into rows within a square of side maxExtent, then
 * centres the result in that square.
 */
public class DatabaseLayouter {

    /**
     * Used for the size cap, the row wrap and centring alike. It is static and not final, so
     * changing it affects every layouter.
     */
    static int maxExtent = 14142;

    private static final int spacing = 5;

    private final LayoutAlgorithm algorithm;
    private final GraphModelConverter converter;

    public DatabaseLayouter(LayoutAlgorithm algorithm) {
        this.algorithm = algorithm;
        converter = new GraphModelConverter();
    }

    /**
     * Changes the given graph in place and returns that same instance.
     */
    public Graph layoutGraph(Graph graph) {
        arrangeComponents(graph);
        scaleGraph(graph);
        centerGraph(graph);
        return graph;
    }

    /**
     * Lays out a ModelCloner copy, and the layout is applied to that copy.
     */
    public DatabaseModel layoutModel(DatabaseModel model) {
        model = ModelCloner.INSTANCE.copy(model);
        Graph graph = layoutGraph(converter.toGraph(model));
        return converter.applyLayout(graph, model);
    }

    public GraphRaw layoutTranslated(GraphRaw graphRaw) {
        Graph graph = layoutGraph(converter.rawToGraph(graphRaw));
        return converter.graphToRaw(graph);
    }

    /**
     * Only components with at least one connection go through the algorithm. Unconnected ones keep
     * their existing boxes and are only scaled and placed.
     */
    private void arrangeComponents(Graph graph) {
        List<? extends Graph> components = new ComponentSplitter().split(graph).getComponents();

        double maxWidth = 0;

        for (Graph component : components) {
            if (component.getEdges().size() > 0) {
                // Layout each connected component with the algorithm
                algorithm.apply(component);
            }
            maxWidth = Math.max(component.getWidth(), maxWidth);
        }

        // Ensure that graph size does not exceed the specified maximum.
        // If the graph exceeds the limit, scale it down in the exceeding direction.
        for (Graph component : components) {
            scaleGraph(component);
        }

        // What is the graph width on which we can arrange the components
        // (which do not exceed the visualisation size limit).
        double maxAvailWidth = Math.min(maxWidth, maxExtent);

        // Sort components by height, tallest first
        Collections.sort(components, new Comparator<Graph>() {
            @Override
            public int compare(Graph g1, Graph g2) {
                if (g1.getHeight() == g2.getHeight()) {
                    return 0;
                } else if (g1.getHeight() < g2.getHeight()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });

        // Place the components one by one, row by row
        int x = 0, y = 0;
        double rowHeight = 0;
        for (Graph component : components) {

            // A row that has run past maxExtent restarts at the left edge.
            if (x > maxExtent) {
                x = 0;
            }

            // Fits in the current row
            if (x + component.getWidth() + spacing < maxAvailWidth) {
                component.moveTo(x, y);
                x = (int)(x + component.getWidth() + spacing);
                rowHeight = Math.max(rowHeight, component.getHeight());
            } else {

                // New row
                y = (int)(y + rowHeight + spacing);
                // Rows may run past maxExtent; the whole is scaled to fit afterwards.
                x = 0;
                component.moveTo(x, y);
                x = (int)(x + component.getWidth() + spacing);
                rowHeight = component.getHeight();
            }

        }

    }

    /**
     * Shrinks each axis that runs past maxExtent to maxExtent, a component's or, after the rows,
     * the whole graph's; it never enlarges.
     */
    private void scaleGraph(Graph graph) {
        // Each axis is scaled on its own, so a graph past the cap in one direction only is
        // squashed in that direction.
        if (graph.getWidth() > maxExtent) {
            graph.scale(maxExtent/ graph.getWidth(), 1);
        }
        if (graph.getHeight() > maxExtent) {
            graph.scale(1, maxExtent / graph.getHeight());
        }
    }

    private void centerGraph(Graph graph) {
        double minX = graph.getMinX();
        double maxX = graph.getMaxX();
        double minY = graph.getMinY();
        double maxY = graph.getMaxY();

        // Center the picture in the drawing area.
        double tx = Math.max((maxExtent - (maxX - minX)) / 2 - minX, 0 - minX);
        double ty = Math.max((maxExtent - (maxY - minY)) / 2 - minY, 0 - minY);

        // Translate all the coordinates
        for (Node node : graph.getNodes()) {
            // Translate all the nodes
            Box nodeBox = node.getBox();

            // Node boxes move by the truncated shift plus one, and route points below by the same.
            nodeBox.setX(nodeBox.getX() + (int)tx + 1.0);
            nodeBox.setY(nodeBox.getY() + (int)ty + 1.0);

        }

        for (Connection connection : graph.getEdges()) {
            // Translate all the route points of the connection

            for(Point2 point2 : connection.getRoute().getPoints() ) {
                point2.setX(point2.getX() + (int)tx + 1.0);
                point2.setY(point2.getY() + (int)ty + 1.0);
            }
        }


    }

}
