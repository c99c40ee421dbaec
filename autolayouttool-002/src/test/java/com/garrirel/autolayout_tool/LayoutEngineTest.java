package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.algorithm.IdentityAlgorithm;
import com.garrirel.autolayout_tool.graph.ConnectedComponent;
import com.garrirel.autolayout_tool.graph.GraphBuilder;
import com.garrirel.autolayout_tool.util.GraphConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import com.garrirel.xml.model.DatabaseModel;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.xml.bind.JAXBContext;

import static org.junit.jupiter.api.Assertions.*;

class LayoutEngineTest {

    static GraphRaw raw(String json) {
        return GraphRaw.fromJson(json.replace('\'', '"'));
    }

    static Map<String, GraphRaw.Node> layout(String json) {
        GraphRaw out = new LayoutEngine(new IdentityAlgorithm()).layoutModelData(raw(json));
        return out.getNodes().stream().collect(Collectors.toMap(n -> n.id, n -> n));
    }

    @Test
    void identityKeepsComponentsThenPacksRowsAndCentres() {
        GraphRaw out = new LayoutEngine(new IdentityAlgorithm()).layoutModelData(raw("{'nodes':["
                + "{'id':'a','width':300,'height':100,'x':0,'y':0},{'id':'b','width':300,'height':100,'x':400,'y':300},"
                + "{'id':'c','width':50,'height':50,'x':900,'y':900},{'id':'d','width':50,'height':50,'x':0,'y':0}],"
                + "'edges':[{'id':'e','pkId':'a','fkId':'b','edgeType':'CROSS_3_CP',"
                + "'points':[{'x':150,'y':50},{'x':550,'y':50},{'x':550,'y':300}]}]}"));
        Map<String, GraphRaw.Node> n = out.getNodes().stream().collect(Collectors.toMap(x -> x.id, x -> x));

        // a+b (700x400) fills the first row at y 5; c and d share the next row at y 410, 5 apart.
        // The whole (700x455) is centred, boxes and edge points alike: x + 6721 + 1, y + 6838 + 1.
        assertEquals(List.of(6722, 6844), List.of(n.get("a").x, n.get("a").y));
        assertEquals(List.of(7122, 7144), List.of(n.get("b").x, n.get("b").y));
        assertEquals(7249, n.get("c").y);
        assertEquals(n.get("c").y, n.get("d").y);
        assertEquals(55, Math.abs(n.get("c").x - n.get("d").x));
        assertEquals(6722, Math.min(n.get("c").x, n.get("d").x));

        GraphRaw.Edge2 e = out.getEdges().get(0);
        assertEquals("CROSS_3_CP", e.edgeType.name());
        assertEquals(6872, e.points.get(0).getX());
        assertEquals(6894, e.points.get(0).getY());
    }

    @Test
    void rowsPastTheSquareStayBelowEarlierRows() {
        String json = IntStream.range(0, 136).mapToObj(i -> "{'id':'n" + i + "','width':100,'height':100}")
                .collect(Collectors.joining(",", "{'edges':[],'nodes':[", "]}"));
        List<Integer> ys = layout(json).values().stream().map(n -> n.y).sorted().collect(Collectors.toList());
        for (int i = 1; i < ys.size(); i++)
            assertTrue(ys.get(i) - ys.get(i - 1) >= 100, "rows at " + ys.get(i - 1) + " and " + ys.get(i));
    }

    @Test
    void shrinksComponentWiderThanTheSquare() {
        Map<String, GraphRaw.Node> n = layout("{'nodes':[{'id':'a','width':100,'height':80,'x':0,'y':0},"
                + "{'id':'b','width':100,'height':80,'x':30000,'y':0}],'edges':[{'id':'e','pkId':'a','fkId':'b',"
                + "'edgeType':'HORIZONTAL_2_CP','points':[{'x':50,'y':40},{'x':30050,'y':40}]}]}");

        assertTrue(n.get("a").x >= 0, "a.x " + n.get("a").x);
        assertTrue(n.get("b").x + 100 <= 14142 + 1, "b.x " + n.get("b").x);
        assertTrue(n.get("b").x > 13000, "b.x " + n.get("b").x);
        assertEquals(80, n.get("b").height);
    }

    @Test
    void rejectsEdgeToUnknownNode() {
        assertThrows(NullPointerException.class, () -> layout("{'nodes':[{'id':'a','width':10,'height':10}],"
                + "'edges':[{'id':'e','pkId':'a','fkId':'zz','edgeType':'CROSS_3_CP','points':[{},{},{}]}]}"));
    }

    @Test
    void componentsFollowEdgesBothWaysAndKeepSelfLoops() {
        GraphRaw r = raw("{'nodes':[{'id':'a'},{'id':'b'},{'id':'c'},{'id':'d'}],'edges':["
                + "{'id':'ab','pkId':'a','fkId':'b','edgeType':'CROSS_3_CP','points':[{},{},{}]},"
                + "{'id':'cb','pkId':'c','fkId':'b','edgeType':'CROSS_3_CP','points':[{},{},{}]},"
                + "{'id':'dd','pkId':'d','fkId':'d','edgeType':'CROSS_3_CP','points':[{},{},{}]}]}");

        List<ConnectedComponent> cs = new GraphBuilder().fromGraph(new GraphConverter().fromRaw(r)).getConnectedComponents();

        assertEquals(2, cs.size());
        ConnectedComponent abc = cs.stream().filter(c -> c.getNode("a") != null).findFirst().get();
        ConnectedComponent d = cs.stream().filter(c -> c.getNode("d") != null).findFirst().get();
        assertEquals(3, abc.getNodes().size());
        assertEquals(2, abc.getEdges().size());
        assertEquals(1, d.getNodes().size());
        assertNotNull(d.getEdge("dd"));
    }

    @Test
    void layoutModelTurnsControlCharacterIntoSpace() throws Exception {
        DatabaseModel m = (DatabaseModel) JAXBContext.newInstance(DatabaseModel.class)
                .createUnmarshaller().unmarshal(new File("../examples/model.xml"));
        m.getTables().getTable().get(0).setDescription("a\u000Bb");
        DatabaseModel out = new LayoutEngine(new IdentityAlgorithm()).layoutModel(m);
        assertEquals("a b", out.getTables().getTable().get(0).getDescription());
    }
}
