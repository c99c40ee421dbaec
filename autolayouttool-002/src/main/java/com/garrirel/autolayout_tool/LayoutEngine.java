/*
 * Lays out a graph in three steps run in a fixed order: placeNodes splits it into connected
 * components, runs the layout algorithm on each component that has edges, and packs the components
 * into rows; scaleNodes shrinks the whole so it fits a maxSize square; centerGraph then shifts
 * nodes and edge points into the middle of that square. layoutModel and layoutModelData convert a
 * DatabaseModel or GraphRaw to a Graph with GraphConverter, run these steps and convert back.
 */
package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.algorithm.LayoutAlgorithm;
import com.garrirel.autolayout_tool.graph.Edge2;
import com.garrirel.autolayout_tool.graph.EdgeView;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.GraphBuilder;
import com.garrirel.autolayout_tool.graph.Node;
import com.garrirel.autolayout_tool.graph.NodeView;
import com.garrirel.autolayout_tool.graph.Point2;
import com.garrirel.autolayout_tool.util.DatabaseModelCloner;
import com.garrirel.autolayout_tool.util.GraphConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import com.garrirel.xml.model.DatabaseModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LayoutEngine {

    // This number is used to normalize the model coordinate system
    static int maxSize = 14142;

    /**
     * Gap left between packed components, both between neighbours in a row and between rows.
     */
    private static final int padding = 5;

    private final LayoutAlgorithm algorithm;

    private final GraphConverter converter;

    public LayoutEngine(LayoutAlgorithm algorithm) {
        this.algorithm = algorithm;
        this.converter = new GraphConverter();
    }

    /**
     * Mutates g in place and returns the same object; scaleNodes and centerGraph measure the
     * extents left by the step before, so the order cannot be swapped.
     */
    public Graph applyLayout(Graph g) {

        placeNodes(g);
        scaleNodes(g);
        centerGraph(g);

        return g;
    }

    public DatabaseModel layoutModel(DatabaseModel model) {

        // Only the clone is converted and updated, and model itself is passed to no other call.
        DatabaseModel clone = DatabaseModelCloner.INSTANCE.clone(model);

        Graph graph = converter.toGraph(clone);

        graph = applyLayout(graph);
        clone = converter.applyLayout(graph, clone);

        return clone;
    }

    public GraphRaw layoutModelData(GraphRaw model) {
        Graph graph = applyLayout(converter.fromRaw(model));
        return converter.toRaw(graph);
    }

    private void placeNodes(Graph g) {
        List<? extends Graph> components = new GraphBuilder()
                .fromGraph(g)
                .getConnectedComponents();

        {
            double maxWidth = 0;

            // apply layout algorithm individually to components with edges
            for (Graph component : components) {

                // Components without edges skip the algorithm and keep their coordinates; every
                // component's width still counts toward maxWidth, measured before the capping
                // below.
                if (component.getEdges().size() > 0)
                    algorithm.layout(component);

                maxWidth = Math.max(component.getWidth(), maxWidth);
            }

            for (Graph c : components) {
                // Each axis is shrunk on its own and only when it exceeds maxSize, so a wide, flat
                // component loses width but keeps its height.
                if (c.getWidth() > maxSize)
                    c.scale(maxSize/c.getWidth(), 1);

                if (c.getHeight() > maxSize)
                    c.scale(1, maxSize/c.getHeight());
            }

            // maximum row width
            double maxRowWidth = Math.min(maxWidth, maxSize);

            // Sorts components tallest first; heights closer than 0.01 compare as equal, so the
            // stable sort keeps their existing order.
            Collections.sort(components, new Comparator() {
                public int compareByHeight(Graph g1, Graph g2) {

                    if (Math.abs(g1.getHeight() - g2.getHeight()) < 0.01)
                        return 0;

                    if (g1.getHeight() < g2.getHeight())
                        return 1;

                    return -1;
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return compareByHeight((Graph)o1, (Graph) o2);
                }
            });

            int x = 0, y = 0;
            double maxy = 0;

            // Trace with widths 100, 40, 30 and maxRowWidth 100: the first fails 100 + 0 + 5 <
            // 100, so it starts a row at y 5 and x becomes 105; the second fails too and starts a
            // row at y 5 + its predecessor's height + 5, leaving x at 45; the third fits since 30
            // + 45 + 5 = 80, and is placed at x 45.
            for (Graph graph : components) {

                if (x > maxSize)
                    x = 0;

                // A component joins the current row only while it fits within maxRowWidth; otherwise a
                // new row starts below that row's tallest component.
                if (graph.getWidth() + x + padding < maxRowWidth) {
                    graph.translate(x, y);
                    x += graph.getWidth() + padding;
                    maxy = Math.max(maxy, graph.getHeight());
                } else {
                    // The new row starts padding below the tallest component of the previous row,
                    // and maxy restarts from this component's height.
                    y += maxy + padding;

                    // Rows may run past maxSize; scaleNodes shrinks the whole to fit afterwards.

                    x = 0;
                    graph.translate(x, y);
                    x += graph.getWidth() + padding;
                    maxy = graph.getHeight();
                }
            }
        }
    }

    private void scaleNodes(Graph g) {
        // calculate the minimum and maximum x and y
        // coordinates
        double minX = g.getMinX();
        double maxX = g.getMaxX();
        double minY = g.getMinY();
        double maxY = g.getMaxY();

        double width = maxX - minX;
        double height = maxY - minY;

        double wfactor = 1,
                hfactor = 1;

        // Extents of 28284 by 7000 give factors 0.5 and 1; an axis within maxSize is never
        // stretched.
        if (width > maxSize) {
            wfactor = maxSize/width;
        }
        if (height > maxSize) {
            hfactor = maxSize/height;
        }

        g.scale(wfactor, hfactor);

    }

    private void centerGraph(Graph g) {
        // calculate the minimum and maximum x and y
        // coordinates
        double minX = g.getMinX();
        double maxX = g.getMaxX();
        double minY = g.getMinY();
        double maxY = g.getMaxY();

        double width = maxX - minX;
        double height = maxY - minY;

        double offsetX = 0,
                offsetY = 0;

        // Example: width 4142 and minX 100 give (14142 - 4142)/2 - 100 = 4900, moving the left
        // edge to 5000; for a graph wider than maxSize the max with -minX puts the left edge at 0
        // instead.
        offsetX = (maxSize -width)/2 - minX;
        offsetX = Math.max(offsetX, 0 - minX);

        offsetY = (maxSize - height)/2 - minY;
        offsetY = Math.max(offsetY, 0 - minY);

        for (Node node : g.getNodes()) {
            NodeView viewInfo = node.getView();

            // Nodes move by the truncated offset plus 1, and edge points below by the same.
            viewInfo.setX(viewInfo.getX() + (int) offsetX + 1);
            viewInfo.setY(viewInfo.getY() + (int) offsetY + 1);
        }

        // 2. fix edges
        for (Edge2 edge : g.getEdges()) {
            EdgeView viewInfo = edge.getView();

            // 2.1 fix edge points
            for (Point2 edgePoint : viewInfo.getPoints()) {
                edgePoint.setX(edgePoint.getX() + (int) offsetX + 1);
                edgePoint.setY(edgePoint.getY() + (int) offsetY + 1);
            }
        }
    }
}
