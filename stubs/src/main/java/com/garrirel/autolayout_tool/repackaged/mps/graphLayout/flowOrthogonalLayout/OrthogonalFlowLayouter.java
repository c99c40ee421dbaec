package com.garrirel.autolayout_tool.repackaged.mps.graphLayout.flowOrthogonalLayout;

import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Edge;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.IEdge;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.INode;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graph.Node;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.GraphLayout;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.graphLayout.LayoutInfo;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Dimension;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Point;
import com.garrirel.autolayout_tool.repackaged.mps.graphLayout.intGeom2D.Rectangle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MPS orthogonal flow layouter, which no registry serves. It places the nodes on
 * a near-square grid in index order (each column as wide as its widest box, each row as high as
 * its highest box, cells apart by a gap that grows with the largest edge label) and routes every
 * edge orthogonally from its source box's border to its target box's border: a straight segment
 * when the two boxes share a column or a row, else one bend.
 */
public class OrthogonalFlowLayouter {

    private static final int MIN_GAP = 40;

    public GraphLayout doLayout(LayoutInfo info) {
        List<Node> nodes = info.getGraph().getNodes();
        List<Edge> edges = info.getGraph().getEdges();

        int gap = MIN_GAP;
        for (Edge edge : edges) {
            Dimension label = info.getLabelSize(edge);
            gap = Math.max(gap, MIN_GAP + Math.max(label.width, label.height));
        }

        int columns = (int) Math.ceil(Math.sqrt(nodes.size()));
        int rows = columns == 0 ? 0 : (nodes.size() + columns - 1) / columns;
        int[] columnX = new int[columns + 1];
        int[] rowY = new int[rows + 1];
        for (int i = 0; i < nodes.size(); i++) {
            Dimension size = info.getNodeSize(nodes.get(i));
            // Cell sizes first; they become cumulative offsets below.
            columnX[i % columns + 1] = Math.max(columnX[i % columns + 1], size.width);
            rowY[i / columns + 1] = Math.max(rowY[i / columns + 1], size.height);
        }
        for (int c = 1; c <= columns; c++) {
            columnX[c] += columnX[c - 1] + gap;
        }
        for (int r = 1; r <= rows; r++) {
            rowY[r] += rowY[r - 1] + gap;
        }

        Map<INode, Rectangle> nodeLayout = new LinkedHashMap<>();
        for (int i = 0; i < nodes.size(); i++) {
            Dimension size = info.getNodeSize(nodes.get(i));
            nodeLayout.put(nodes.get(i),
                    new Rectangle(columnX[i % columns], rowY[i / columns], size.width, size.height));
        }

        Map<IEdge, List<Point>> edgeLayout = new LinkedHashMap<>();
        for (Edge edge : edges) {
            edgeLayout.put(edge, route(nodeLayout.get(edge.getSource()), nodeLayout.get(edge.getTarget())));
        }
        return new GraphLayout(nodeLayout, edgeLayout);
    }

    private static List<Point> route(Rectangle s, Rectangle t) {
        int left = Math.max(s.x, t.x);
        int right = Math.min(s.x + s.width, t.x + t.width);
        if (left <= right) {
            // Same column: one vertical segment through the middle of the shared x range.
            int x = (left + right) / 2;
            return t.y > s.y
                    ? List.of(new Point(x, s.y + s.height), new Point(x, t.y))
                    : List.of(new Point(x, s.y), new Point(x, t.y + t.height));
        }
        int top = Math.max(s.y, t.y);
        int bottom = Math.min(s.y + s.height, t.y + t.height);
        if (top <= bottom) {
            // Same row: one horizontal segment through the middle of the shared y range.
            int y = (top + bottom) / 2;
            return t.x > s.x
                    ? List.of(new Point(s.x + s.width, y), new Point(t.x, y))
                    : List.of(new Point(s.x, y), new Point(t.x + t.width, y));
        }
        // Diagonal: leave the source vertically from its middle, enter the target horizontally
        // at its middle.
        int x = s.x + s.width / 2;
        int y = t.y + t.height / 2;
        return List.of(
                new Point(x, t.y > s.y ? s.y + s.height : s.y),
                new Point(x, y),
                new Point(t.x > s.x ? t.x : t.x + t.width, y));
    }
}
