/*
 * Checks two routing parts on small graphs of 100 by 60 boxes. The random locator, given a
 * supplier that always returns 42, must give each edge the type that fits where its end nodes lie.
 * The view generator must infer a type from a point list by its count, its orientation and whether
 * the edge joins a node to itself.
 */
package com.garrirel.autolayout_tool.algorithm;

import com.garrirel.autolayout_tool.graph.Edge;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.EdgeView;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.graph.GraphBuilder;
import com.garrirel.autolayout_tool.graph.NPoint;
import com.garrirel.autolayout_tool.graph.Node;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;

class EdgeRoutingTest {

    static Node node(String id, int x, int y) {
        Node n = new Node(id);
        n.nodeView().setX(x);
        n.nodeView().setY(y);
        n.nodeView().setWidth(100);
        n.nodeView().setHeight(60);
        return n;
    }

    static Edge edge(String id, Node pk, Node fk) {
        Edge e = new Edge(id);
        e.setPk(pk);
        e.setFk(fk);
        return e;
    }

    @Test
    void randomLocatorRoutesEveryEdge() {
        // below overlaps a's x range and lies lower, right overlaps its y range and lies to the
        // side, and far overlaps neither, so each should get a different type.
        Node a = node("a", 0, 0), below = node("below", 50, 300), right = node("right", 400, 20),
                far = node("far", 400, 400);
        List<Edge> edges = List.of(edge("v", a, below), edge("h", a, right), edge("x", a, far), edge("s", a, a));
        Graph graph = new GraphBuilder().nodes(List.of(a, below, right, far)).edges(edges).buildNormal();

        Map<String, EdgeView> views = new RandomEdgeLocator(() -> 42L).relocateEdges(graph);

        assertEquals(EdgeType.VERTICAL_2_CP, views.get("v").getEdgeType());
        assertEquals(EdgeType.HORIZONTAL_2_CP, views.get("h").getEdgeType());
        assertEquals(EdgeType.CROSS_3_CP, views.get("x").getEdgeType());
        assertEquals(EdgeType.SELF_5_CP, views.get("s").getEdgeType());
        NPoint v0 = views.get("v").getPoints().get(0);
        assertEquals(v0.getX(), views.get("v").getPoints().get(1).getX());
        // 30 is a's middle y, 0 + 60 / 2.
        assertEquals(30, v0.getY());
        List<NPoint> loop = views.get("s").getPoints();
        // Against a's box (0..100 by 0..60): (50, 25) and (50, 35) lie 5 either side of the middle
        // (50, 30), and (115, -15) lies beyond the top-right corner.
        assertEquals(new NPoint(50, 25), loop.get(0));
        assertEquals(new NPoint(115, -15), loop.get(2));
        assertEquals(new NPoint(50, 35), loop.get(4));
    }

    @Test
    void generatorTypesPointsByCountAndOrientation() {
        Node a = node("a", 0, 0), b = node("b", 0, 300);
        Edge ab = edge("ab", a, b), aa = edge("aa", a, a);
        EdgeViewGenerator gen = new EdgeViewGenerator();
        // p and q differ in x only by a fraction, so they count as vertically aligned, while q and
        // r share y 50 and form a horizontal segment.
        NPoint p = new NPoint(10.2, 0), q = new NPoint(10.9, 50), r = new NPoint(80, 50);

        assertEquals(Optional.of(EdgeType.VERTICAL_2_CP), gen.figureOutType(ab, List.of(p, q)));
        assertEquals(Optional.of(EdgeType.HORIZONTAL_2_CP), gen.figureOutType(ab, List.of(q, r)));
        assertEquals(Optional.of(EdgeType.CROSS_3_CP), gen.figureOutType(ab, List.of(p, q, r)));
        assertEquals(Optional.of(EdgeType.VERTICAL_4_CP), gen.figureOutType(ab, List.of(p, q, r, p)));
        assertEquals(Optional.of(EdgeType.HORIZONTAL_4_CP), gen.figureOutType(ab, List.of(q, r, p, q)));
        assertEquals(Optional.of(EdgeType.SELF_4_CP), gen.figureOutType(aa, List.of(p, q, r, p)));
        // A single point is not rejected: findView still returns a view typed VERTICAL_2_CP.
        assertEquals(EdgeType.VERTICAL_2_CP, gen.findView(ab, List.of(p)).getEdgeType());
    }
}
