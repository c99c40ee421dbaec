/*
 * Checks how edges get their routes and types from node boxes. routeAll should pick each edge's
 * view from how its end boxes overlap. route should name the type from the shape and number of the
 * points it is given.
 */
package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Edge2;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.EdgeView;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.Point2;
import com.garrirel.autolayout_tool.util.GraphConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class EdgeRoutingTest {

    // a over b (x overlap), a beside c (y overlap), d apart, a self edge on a
    static final Graph GRAPH = new GraphConverter().fromRaw(GraphRaw.fromJson(("{'nodes':["
            + "{'id':'a','width':100,'height':50,'x':0,'y':0},{'id':'b','width':100,'height':50,'x':40,'y':200},"
            + "{'id':'c','width':100,'height':50,'x':300,'y':20},{'id':'d','width':100,'height':50,'x':600,'y':600}],"
            + "'edges':[" + edge("ab", "a", "b") + "," + edge("ac", "a", "c") + "," + edge("ad", "a", "d") + ","
            + edge("aa", "a", "a") + "]}").replace('\'', '"')));

    /**
     * Every edge starts as CROSS_3_CP with three empty points, so any other type or coordinate in
     * a result comes from the router.
     */
    static String edge(String id, String pk, String fk) {
        return "{'id':'" + id + "','pkId':'" + pk + "','fkId':'" + fk + "','edgeType':'CROSS_3_CP','points':[{},{},{}]}";
    }

    @Test
    void routeAllRoutesEveryEdgeByOverlap() {
        Map<String, EdgeView> views = new EdgeRouteBuilder(() -> 42L).routeAll(GRAPH);

        assertEquals(4, views.size());
        List<Point2> ab = views.get("ab").getPoints();
        assertEquals(EdgeType.VERTICAL_2_CP, views.get("ab").getEdgeType());
        assertEquals(ab.get(0).getX(), ab.get(1).getX());
        // a spans x 0 to 100 and b spans 40 to 140, so the vertical link must lie strictly within
        // their shared 40 to 100.
        assertTrue(ab.get(0).getX() > 40 && ab.get(0).getX() < 100);
        // The ends sit at the vertical centres, 0 + 50/2 = 25 and 200 + 50/2 = 225.
        assertEquals(List.of(25.0, 225.0), List.of(ab.get(0).getY(), ab.get(1).getY()));
        List<Point2> ac = views.get("ac").getPoints();
        assertEquals(EdgeType.HORIZONTAL_2_CP, views.get("ac").getEdgeType());
        // a and c share y 20 to 50, and the ends are their horizontal centres, 0 + 100/2 = 50 and
        // 300 + 100/2 = 350.
        assertEquals(List.of(50.0, 350.0), List.of(ac.get(0).getX(), ac.get(1).getX()));
        assertEquals(EdgeType.CROSS_3_CP, views.get("ad").getEdgeType());
        List<Point2> ad = views.get("ad").getPoints();
        assertEquals(ad.get(1).getX(), ad.get(2).getX());
        assertEquals(ad.get(1).getY(), ad.get(0).getY());
        // The loop leaves a at x 50, goes 15 past its right side (100) and 15 above its top (0),
        // then returns into a.
        assertEquals(List.of(new Point2(50, 20), new Point2(115, 20), new Point2(115, -15),
                new Point2(50, -15), new Point2(50, 30)), views.get("aa").getPoints());
    }

    @Test
    void edgeTypeFollowsPointCount() {
        EdgeRouter router = new EdgeRouter(() -> 1L);
        Edge2 ab = GRAPH.getEdge("ab"), aa = GRAPH.getEdge("aa");
        // q's x is 0.7 off p's, yet p to q still counts as vertical.
        Point2 p = new Point2(10, 0), q = new Point2(10.7, 90), r = new Point2(80, 90);

        assertEquals(EdgeType.VERTICAL_2_CP, router.route(ab, List.of(p, q)).getEdgeType());
        assertEquals(EdgeType.HORIZONTAL_2_CP, router.route(ab, List.of(q, r)).getEdgeType());
        assertEquals(EdgeType.CROSS_3_CP, router.route(ab, List.of(p, q, r)).getEdgeType());
        // The two four-point lists differ in their first segment: p to q runs vertically, q to r
        // horizontally.
        assertEquals(EdgeType.VERTICAL_4_CP, router.route(ab, List.of(p, q, r, p)).getEdgeType());
        assertEquals(EdgeType.HORIZONTAL_4_CP, router.route(ab, List.of(q, r, p, q)).getEdgeType());
        assertEquals(EdgeType.SELF_4_CP, router.route(aa, List.of(p, q, r, p)).getEdgeType());
        // For a self edge even an empty list yields a five-point route.
        assertEquals(EdgeType.SELF_5_CP, router.route(aa, List.of()).getEdgeType());
        EdgeView rebuilt = router.route(ab, List.of(p));
        assertEquals(EdgeType.VERTICAL_2_CP, rebuilt.getEdgeType());
        // A single point is not kept, and the route is rebuilt with two points.
        assertEquals(2, rebuilt.getPoints().size());
        // A list whose size differs from the type's count is rejected.
        assertThrows(IllegalArgumentException.class, () -> new EdgeView(EdgeType.SELF_5_CP, List.of(p, q)));
    }
}
