/*
 * Unit tests that pin down routing and layout rules: which edge type a point sequence is detected
 * as, the point count a route must hold, failure on an edge to an unknown node, and how a full
 * layout scales and packs unconnected nodes.
 */
package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.algorithm.EdgeRouter;
import com.garrirel.autolayout_tool.algorithm.mps.MpsRoutingAlgorithm;
import com.garrirel.autolayout_tool.graph.Connection;
import com.garrirel.autolayout_tool.graph.ControlPoint;
import com.garrirel.autolayout_tool.graph.EdgeRoute;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.util.DiagramGraphConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

class RulesTest {

    /**
     * Builds control points along the x axis with y fixed at 0, so only the order of x values
     * varies; points(1, 2, 2, 1) gives four points whose x rises then falls.
     */
    static List<ControlPoint> points(double... xs) {
        return java.util.Arrays.stream(xs).mapToObj(x -> new ControlPoint(x, 0)).toList();
    }

    @Test
    void edgeTypeIsDetectedFromPointCount() {
        // Edge aa joins node a to itself, while b sits at 500,500 away from a; each edge's points
        // are given as empty objects.
        Graph graph = new DiagramGraphConverter().toGraphFromRaw(GraphRaw.fromJson(
                "{nodes:[{id:a,width:100,height:60},{id:b,width:100,height:60,x:500,y:500}],edges:["
                        + "{id:ab,pkId:a,fkId:b,edgeType:VERTICAL_2_CP,points:[{},{}]},"
                        + "{id:aa,pkId:a,fkId:a,edgeType:VERTICAL_2_CP,points:[{},{}]}]}"));
        Connection ab = graph.getEdge("ab");
        Connection aa = graph.getEdge("aa");
        EdgeRouter router = new EdgeRouter();
        // The same x values 1, 1, 2, 2 are detected as SELF_4_CP on the self-loop aa but as
        // VERTICAL_4_CP on ab, so detection depends on the edge as well as the points.
        assertEquals(Optional.of(EdgeType.SELF_4_CP), router.detectEdgeType(aa, points(1, 1, 2, 2)));
        assertEquals(Optional.of(EdgeType.VERTICAL_2_CP), router.detectEdgeType(aa, points(10.2, 10.9)));
        assertEquals(Optional.of(EdgeType.HORIZONTAL_4_CP), router.detectEdgeType(ab, points(1, 2, 2, 1)));
        assertEquals(Optional.of(EdgeType.VERTICAL_4_CP), router.detectEdgeType(ab, points(1, 1, 2, 2)));
        // unknown counts get a random route; these boxes overlap on no axis
        assertEquals(EdgeType.CROSS_3_CP, router.route(ab, points(1)).getType());
        assertEquals(EdgeType.SELF_5_CP, router.route(aa, points()).getType());
    }

    @Test
    void routeMustHoldItsTypesPointCount() {
        // CROSS_3_CP expects three points, so a route with two must be refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new EdgeRoute(EdgeType.CROSS_3_CP, points(1, 2)));
    }

    @Test
    void rawEdgeToUnknownNodeIsRejected() {
        // The edge names fkId x, which no node has, and conversion is expected to fail with
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> new DiagramGraphConverter().toGraphFromRaw(GraphRaw.fromJson(
                "{nodes:[{id:a,width:9,height:9}],edges:[{id:e,pkId:a,fkId:x,edgeType:VERTICAL_2_CP,points:[{},{}]}]}")));
    }

    @Test
    void tooTallDiagramIsScaledIntoSquare() {
        // unconnected nodes are not routed, only packed: two 10000 high rows are shrunk vertically
        GraphRaw raw = new AutoLayouter(new MpsRoutingAlgorithm()).layoutDiagram(GraphRaw.fromJson(
                "{nodes:[{id:a,width:100,height:10000},{id:b,width:100,height:10000}],edges:[]}"));
        GraphRaw.RawNode a = raw.getNodes().get(0);
        GraphRaw.RawNode b = raw.getNodes().get(1);
        // The tops of the two nodes must be 7072 apart within a tolerance of 1, they must share x,
        // and the upper one must start at y 1 or more.
        assertEquals(7072, Math.abs(a.getY() - b.getY()), 1);
        assertEquals(a.getX(), b.getX());
        assertTrue(Math.min(a.getY(), b.getY()) >= 1);
    }

    @Test
    void unconnectedBoxesFarApartArePackedTogether() {
        GraphRaw raw = new AutoLayouter(new MpsRoutingAlgorithm()).layoutDiagram(GraphRaw.fromJson(
                "{nodes:[{id:a,width:100,height:50,x:150000},{id:b,width:100,height:50}],edges:[]}"));
        GraphRaw.RawNode a = raw.getNodes().get(0);
        GraphRaw.RawNode b = raw.getNodes().get(1);
        assertEquals(a.getX(), b.getX());
        // The tops must end up less than 100 apart even though a started 150000 away in x.
        assertTrue(Math.abs(a.getY() - b.getY()) < 100, a.getY() + " " + b.getY());
    }
}
