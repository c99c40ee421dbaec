/*
 * Builds edge routes from the boxes of the two nodes an edge joins. A self edge gets a fixed
 * five-point loop. Otherwise, if the boxes overlap horizontally by more than PADDING, the edge is
 * a vertical two-point line at a random shared x. Failing that, a vertical overlap gives a
 * horizontal line at a random shared y. In any other case the route is an L-shaped three-point
 * path between random points inside each box. In every branch the pk point comes first.
 */
package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Edge;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.EdgeView;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.NPoint;
import com.garrirel.autolayout_tool.graph.NodeView;
import com.garrirel.autolayout_tool.util.TimeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RandomEdgeLocator {
    private static final int PADDING = 10;
    /**
     * Seeds each call's Random, so a fixed time source gives repeatable routes.
     */
    private final TimeManager timeManager;

    public RandomEdgeLocator(TimeManager timeManager) {
        this.timeManager = timeManager;
    }

    /**
     * Keyed by edge id; edges sharing an id keep only the last view computed.
     */
    public Map<String, EdgeView> relocateEdges(Graph graph) {
        Map<String, EdgeView> edgeViews = new HashMap<>();
        for (Edge edge : graph.getEdges()) {
            edgeViews.put(edge.getId(), getEdgeView(edge));
        }
        return edgeViews;
    }

    public EdgeView getEdgeView(Edge edge) {
        // The loop leaves from 5 above the middle point m, runs right to 15 past the box's right
        // side, climbs to 15 above its top, comes back over m, and ends 5 below m. For a box at x
        // 100 and y 200 with width 80, the corner x is 195 and the top y is 185.
        if (edge.getPk().equals(edge.getFk())) {
            NodeView view = edge.getPk().nodeView();
            NPoint middlePoint = view.getMiddle();
            List<NPoint> controlPoints = new ArrayList<>();
            NPoint[] points = new NPoint[5];

            for (int i = 0; i < points.length; i++) {
                points[i] = new NPoint();
                controlPoints.add(points[i]);
            }
            // The loop stands further off the box than the class PADDING of 10.
            final int loopPadding = 15;

            points[0].setX(middlePoint.getX());
            points[0].setY(middlePoint.getY() - 5);
            points[1].setX(view.getX() + view.getWidth() + loopPadding);
            points[1].setY(points[0].getY());
            points[2].setX(points[1].getX());
            points[2].setY(view.getY() - loopPadding);
            points[3].setX(middlePoint.getX());
            points[3].setY(points[2].getY());
            points[4].setX(middlePoint.getX());
            points[4].setY(middlePoint.getY() + 5);

            return new EdgeView(EdgeType.SELF_5_CP, controlPoints);
        }

        NodeView pkNodeView = edge.getPk().nodeView();
        NodeView fkNodeView = edge.getFk().nodeView();

        double pkMinX = pkNodeView.getX();
        double pkMaxX = pkNodeView.getX() + pkNodeView.getWidth();
        double pkMinY = pkNodeView.getY();
        double pkMaxY = pkNodeView.getY() + pkNodeView.getHeight();

        double fkMinX = fkNodeView.getX();
        double fkMaxX = fkNodeView.getX() + fkNodeView.getWidth();
        double fkMinY = fkNodeView.getY();
        double fkMaxY = fkNodeView.getY() + fkNodeView.getHeight();

        // A new Random is created per call, so two calls within the same millisecond get the same
        // sequence.
        Random random = new Random(timeManager.getCurrentTimeMillis());
        List<NPoint> controlPoints = new ArrayList<>();
        EdgeView edgeView;

        // Example: pk spanning x 0..100 and fk spanning 50..200 give 50+10 < 100, so the line is
        // vertical with x picked from [50, 100).
        if (Math.max(fkMinX, pkMinX) + PADDING < Math.min(fkMaxX, pkMaxX)) {
            double startX = Math.max(fkMinX, pkMinX);
            double endX = Math.min(fkMaxX, pkMaxX);
            // The bound is the overlap length cast to int, at least 10 here. A whole-number result
            // is moved by 0.5, so 50 + 20 becomes 70.5 and x is never integral.
            double x = random.nextInt((int) (endX - startX)) + startX;
            if (isIntegral(x)) {
                x+=0.5;
            }
            make2CPForX(pkNodeView, fkNodeView, controlPoints, x);
            edgeView = new EdgeView(EdgeType.VERTICAL_2_CP, controlPoints);
        } else if (Math.max(fkMinY, pkMinY) + PADDING < Math.min(fkMaxY, pkMaxY)) {
            double startY = Math.max(fkMinY, pkMinY);
            double endY = Math.min(fkMaxY, pkMaxY);
            double y = random.nextInt((int) (endY - startY)) + startY;
            if(isIntegral(y)){
                y+=0.5;
            }
            make2CPForY(pkNodeView, fkNodeView, controlPoints, y);
            edgeView = new EdgeView(EdgeType.HORIZONTAL_2_CP, controlPoints);
        } else {
            NPoint fkPoint = new NPoint();
            NPoint pkPoint = new NPoint();
            NPoint middlePoint = new NPoint();

            // nextInt needs a positive bound, so each box must have width and height of at least 1
            // here. The middle point takes fk's x and pk's y, so the path runs horizontally from
            // pk and then vertically into fk.
            pkPoint.setX(pkNodeView.getX() + random.nextInt(pkNodeView.getWidth()));
            pkPoint.setY(pkNodeView.getY() + random.nextInt(pkNodeView.getHeight()));
            fkPoint.setX(fkNodeView.getX() + random.nextInt(fkNodeView.getWidth()));
            fkPoint.setY(fkNodeView.getY() + random.nextInt(fkNodeView.getHeight()));
            middlePoint.setX(fkPoint.getX());
            middlePoint.setY(pkPoint.getY());

            controlPoints.add(pkPoint);
            controlPoints.add(middlePoint);
            controlPoints.add(fkPoint);
            edgeView = new EdgeView(EdgeType.CROSS_3_CP, controlPoints);
        }
        return edgeView;
    }

    private boolean isIntegral(double val) {
        // NaN fails the floor equality and infinities are excluded, so only finite whole values
        // count.
        return val == Math.floor(val) && !Double.isInfinite(val);
    }

    /**
     * Both points share x and sit at the vertical centre of their own box.
     */
    private void make2CPForX(NodeView pkNodeView, NodeView fkNodeView, List<NPoint> controlPoints, double x){
        NPoint fkPoint = new NPoint();
        NPoint pkPoint = new NPoint();

        fkPoint.setX(x);
        fkPoint.setY(fkNodeView.getY() + fkNodeView.getHeight() / 2.0);

        pkPoint.setX(x);
        pkPoint.setY(pkNodeView.getY() + pkNodeView.getHeight() / 2.0);

        controlPoints.add(pkPoint);
        controlPoints.add(fkPoint);
    }

    /**
     * Both points share y and sit at the horizontal centre of their own box.
     */
    private void make2CPForY(NodeView pkNodeView, NodeView fkNodeView, List<NPoint> controlPoints, double y){
        NPoint fkPoint = new NPoint();
        NPoint pkPoint = new NPoint();

        fkPoint.setX(fkNodeView.getX() + fkNodeView.getWidth() / 2.0);
        fkPoint.setY(y);

        pkPoint.setX(pkNodeView.getX() + pkNodeView.getWidth() / 2.0);
        pkPoint.setY(y);

        controlPoints.add(pkPoint);
        controlPoints.add(fkPoint);
    }
}
