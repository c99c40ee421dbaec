package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.algorithm.IdentityAlgorithm;
import com.garrirel.autolayout_tool.algorithm.mps.MpsLayout;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.graph.NPoint;
import com.garrirel.autolayout_tool.util.GraphConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import com.garrirel.xml.model.DatabaseModel;
import jakarta.xml.bind.JAXBContext;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.*;

class AutolayoutRunnerTest {

    static GraphRaw.Node node(String id, int x, int y) {
        GraphRaw.Node n = new GraphRaw.Node();
        n.setId(id);
        n.setX(x);
        n.setY(y);
        n.setWidth(100);
        n.setHeight(60);
        return n;
    }

    static GraphRaw.Edge edge(String id, String pk, String fk, double x2) {
        GraphRaw.Edge e = new GraphRaw.Edge();
        e.setId(id);
        e.setPkId(pk);
        e.setFkId(fk);
        e.setEdgeType(EdgeType.HORIZONTAL_2_CP);
        e.setPoints(List.of(new NPoint(100, 30), new NPoint(x2, 30)));
        return e;
    }

    static GraphRaw graph(int bx, GraphRaw.Edge... edges) {
        GraphRaw g = new GraphRaw();
        g.setNodes(List.of(node("a", 0, 0), node("b", bx, 0), node("c", 0, 500)));
        g.setEdges(List.of(edges));
        return g;
    }

    static Map<String, GraphRaw.Node> byId(GraphRaw g) {
        Map<String, GraphRaw.Node> m = new HashMap<>();
        g.getNodes().forEach(n -> m.put(n.getId(), n));
        return m;
    }

    @Test
    void mpsRunLaysOutRawGraph() {
        GraphRaw out = new AutolayoutRunner(new MpsLayout())
                .run(graph(0, edge("ab", "a", "b", 0), edge("ba", "b", "a", 0), edge("aa", "a", "a", 0)));
        Map<String, GraphRaw.Node> n = byId(out);
        GraphRaw.Node a = n.get("a"), b = n.get("b");
        assertTrue(a.x + a.width <= b.x || b.x + b.width <= a.x || a.y + a.height <= b.y || b.y + b.height <= a.y);
        for (GraphRaw.Node x : out.getNodes()) {
            assertTrue(x.x > 0 && x.y > 0 && x.x + x.width <= 14142 && x.y + x.height <= 14142);
        }
        assertEquals(3, out.getEdges().size());
        for (GraphRaw.Edge e : out.getEdges()) {
            assertEquals(e.getEdgeType().getControlPoints(), e.getPoints().size());
        }
    }

    @Test
    void identityKeepsEachComponent() {
        GraphRaw out = new AutolayoutRunner(new IdentityAlgorithm()).run(graph(300, edge("ab", "a", "b", 300)));
        Map<String, GraphRaw.Node> n = byId(out);
        assertEquals(300, n.get("b").x - n.get("a").x);
        assertEquals(0, n.get("b").y - n.get("a").y);
        GraphRaw.Edge e = out.getEdges().get(0);
        assertEquals(EdgeType.HORIZONTAL_2_CP, e.getEdgeType());
        assertEquals(200, e.getPoints().get(1).getX() - e.getPoints().get(0).getX());
    }

    @Test
    void rowsPastTheWorkspaceStayBelowEarlierRows() {
        GraphRaw g = new GraphRaw();
        g.setNodes(IntStream.range(0, 220).mapToObj(i -> node("n" + i, 0, 0)).collect(Collectors.toList()));
        g.setEdges(List.of());
        List<Integer> ys = new AutolayoutRunner(new IdentityAlgorithm()).run(g).getNodes().stream()
                .map(n -> n.y).sorted().collect(Collectors.toList());
        for (int i = 1; i < ys.size(); i++) {
            assertTrue(ys.get(i) - ys.get(i - 1) >= 60, "rows at " + ys.get(i - 1) + " and " + ys.get(i));
        }
    }

    @Test
    void componentWiderThanWorkspaceIsShrunkIntoIt() {
        GraphRaw out = new AutolayoutRunner(new IdentityAlgorithm()).run(graph(30000, edge("ab", "a", "b", 30000)));
        GraphRaw.Node b = byId(out).get("b");
        assertTrue(b.x < 14142, "b at " + b.x);
    }

    @Test
    void unknownEndNodeIsRejected() {
        assertThrows(NullPointerException.class,
                () -> new GraphConverter().fromRawGraph(graph(0, edge("ax", "a", "x", 0))));
    }

    @Test
    void modelRunTurnsControlCharacterIntoSpace() throws Exception {
        DatabaseModel m = (DatabaseModel) JAXBContext.newInstance(DatabaseModel.class)
                .createUnmarshaller().unmarshal(new File("../examples/model.xml"));
        m.getTables().getTable().get(0).setDescription("a\u000Bb");
        DatabaseModel out = new AutolayoutRunner(new IdentityAlgorithm()).run(m);
        assertEquals("a b", out.getTables().getTable().get(0).getDescription());
    }
}
