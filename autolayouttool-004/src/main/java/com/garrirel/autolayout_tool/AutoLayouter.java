package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.algorithm.RoutingAlgorithm;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.ComponentFinder;
import com.garrirel.autolayout_tool.graph.Connection;
import com.garrirel.autolayout_tool.graph.ControlPoint;
import com.garrirel.autolayout_tool.graph.Node;
import com.garrirel.autolayout_tool.graph.Box;
import com.garrirel.autolayout_tool.util.DatabaseModelCloner;
import com.garrirel.autolayout_tool.util.DiagramGraphConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import com.garrirel.xml.model.DatabaseModel;

import java.util.Collections;
import java.util.List;

/**
 * Diagram auto layout algorithm, which arranges diagram a little like bin packing problem. Algorithm:
 * <ul>
 *     <li>Finds connected components in graph (component is a subgraph, that each vertex is connected)</li>
 *     <li>Automatic edges routing is applied for every component, if it has at least one relationship.</li>
 *     <li>Components are sorted descending by the height</li>
 *     <li>Components are laid out</li>
 *     <li>Components are scaled, so the combined diagram is not greater than MAX_SIZE x MAX_SIZE</li>
 * </ul>
 */
public class AutoLayouter {
    /**
     * Cap for each component's and the final diagram's width and height; centering also uses it as
     * the canvas side.
     */
    static final int MAX_SIZE = 14_142;

    private static final int PADDING = 5;

    private final RoutingAlgorithm router;
    private final DiagramGraphConverter converter;

    // Create layouter with the given routing algorithm
    public AutoLayouter(RoutingAlgorithm router) {
        this.router = router;
        this.converter = new DiagramGraphConverter();
    }

    /**
     * Mutates and returns the given graph. Scaling follows placement so it sees the final extents,
     * and centering comes last so the scaled box is what gets centered.
     */
    public Graph layoutGraph(Graph graph) {
        placeComponents(graph);
        scaleToFit(graph);
        centerOnCanvas(graph);
        return graph;
    }

    public GraphRaw layoutDiagram(GraphRaw diagram) {
        return converter.toRaw(layoutGraph(converter.toGraphFromRaw(diagram)));
    }

    /**
     * Layout is applied to the copy from DatabaseModelCloner, and toModel writes the positions
     * back into that same copy.
     */
    public DatabaseModel layoutModel(DatabaseModel model) {
        DatabaseModel newModel = DatabaseModelCloner.INSTANCE.clone(model);
        Graph graph = layoutGraph(converter.toGraph(newModel));
        return converter.applyLayout(graph, newModel);
    }


    private void placeComponents(Graph graph) {
        ComponentFinder componentFinder = new ComponentFinder();
        List<Graph> components = componentFinder.withGraph(graph).getComponents();

        double maxWidth = 0;

        for (Graph component : components) {
            // if a component has some relations, apply edge routing to it
            if (!component.getConnections().isEmpty()) {
                router.route(component);
            }
            maxWidth = Math.max(component.getWidth(), maxWidth);
        }

        // If a component is bigger than MAX_SIZE, resize it
        for (Graph component : components) {
            // Each axis is capped separately, so an oversized component is squeezed only along
            // that axis and loses its aspect ratio.
            if (component.getWidth() > MAX_SIZE) {
                double scaleFactor = MAX_SIZE / component.getWidth();
                component.scale(scaleFactor, 1);
            }
            if (component.getHeight() > MAX_SIZE) {
                double scaleFactor = MAX_SIZE / component.getHeight();
                component.scale(1, scaleFactor);
            }
        }

        // calculates the width of the diagram
        double diagramWidth = Math.min(maxWidth, MAX_SIZE);

        // sort components descending by height
        Collections.sort(components, (Graph object1, Graph object2) -> {
            // Heights within 0.01 compare equal; Collections.sort is stable, so those components
            // keep ComponentFinder's order.
            if (Math.abs(object1.getHeight() - object2.getHeight()) < 0.01) {
                return 0;
            }
            if (object1.getHeight() < object2.getHeight()) {
                return 1;
            } else {
                return -1;
            }
        });

        // current x, y position
        int x = 0;
        int y = 0;
        double heightRow = 0.0;

        // the main algorithm, which arrange nodes in one page in the row. If a node reaches the right border, the
        // algorithm move then in a next row
        for (Graph component : components) {
            if (x > MAX_SIZE) {
                x = 0;
            }
            // A component joins the row only if it plus PADDING ends strictly left of
            // diagramWidth; the widest component never passes, so it always opens a new row.
            if (x + component.getWidth() + PADDING < diagramWidth) { // place on the x row
                component.moveTo(x, y);
                x += component.getWidth() + PADDING;
                heightRow = Math.max(heightRow, component.getHeight());
            } else { // place in a next row
                // x and y are ints, so compound assignment truncates: y=0 with a 120.7-high row
                // gives 125.7, stored as 125.
                y += heightRow + PADDING;
                // rows past MAX_SIZE are kept in order; scaleToFit shrinks the whole afterwards
                x = 0;
                component.moveTo(x, y);
                x += component.getWidth() + PADDING;
                heightRow = component.getHeight();
            }
        }
    }

    /**
     * Shrinks each axis independently and never enlarges: a 28_284-wide graph gets scaleX 0.5.
     */
    private void scaleToFit(Graph graph) {
        double minX = graph.getMinX();
        double maxX = graph.getMaxX();
        double minY = graph.getMinY();
        double maxY = graph.getMaxY();

        double width = maxX - minX;
        double height = maxY - minY;

        double scaleX = 1.0;
        double scaleY = 1.0;

        if (width > AutoLayouter.MAX_SIZE) {
            scaleX = AutoLayouter.MAX_SIZE / width;
        }

        if (height > AutoLayouter.MAX_SIZE) {
            scaleY = AutoLayouter.MAX_SIZE / height;
        }

        graph.scale(scaleX, scaleY);
    }

    /**
     * Centers the bounding box in a MAX_SIZE square, but never moves minX below 0: minX 100 and
     * width 4_142 give (14_142 - 4_142) / 2 - 100 = 4_900.
     */
    private void centerOnCanvas(Graph graph) {
        double minX = graph.getMinX();
        double maxX = graph.getMaxX();
        double minY = graph.getMinY();
        double maxY = graph.getMaxY();

        double translateX = Math.max(((AutoLayouter.MAX_SIZE - (maxX - minX)) / 2) - minX, 0 - minX);
        double translateY = Math.max(((AutoLayouter.MAX_SIZE - (maxY - minY)) / 2) - minY, 0 - minY);

        for (Node v : graph.getNodes()) {
            Box box = v.getBox();
            // Boxes shift by the offset truncated to int plus 1, and control points below by the
            // same, so edge ends stay on their boxes.
            box.setX(box.getX() + ((int) translateX) + 1);
            box.setY(box.getY() + ((int) translateY) + 1);
        }

        for (Connection e : graph.getConnections()) {
            List<ControlPoint> controlPoints = e.getRoute().getPoints();
            for (ControlPoint cp : controlPoints) {
                cp.setX(cp.getX() + ((int) translateX) + 1);
                cp.setY(cp.getY() + ((int) translateY) + 1);
            }
        }
    }

}
