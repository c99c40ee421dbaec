/*
 * Tests the layout side end to end and piece by piece: the command-line entry points on the
 * example model, DatabaseLayouter driven by IdentityAlgorithm, route generation and pattern
 * choice, and splitting a graph into connected components. Inputs are compact unquoted JSON read
 * through GraphRaw.fromJson, and small helpers turn results into id-keyed maps or point lists.
 * Layout results are checked against a 14142-unit square: boxes inside it, no overlaps, rows kept
 * apart and the drawing centred at 7071, half the side. Route tests pass a constant supplier
 * returning 7 so their results repeat.
 */
package com.garrirel.autolayout_tool;

import static org.junit.jupiter.api.Assertions.*;

import com.garrirel.autolayout_tool.algorithm.ConnectionRouter;
import com.garrirel.autolayout_tool.algorithm.IdentityAlgorithm;
import com.garrirel.autolayout_tool.algorithm.RouteGenerator;
import com.garrirel.autolayout_tool.graph.*;
import com.garrirel.autolayout_tool.util.GraphModelConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import com.garrirel.xml.model.DatabaseModel;
import com.garrirel.xml.model.ReferenceDisplayInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import javax.xml.bind.JAXBContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayoutJobsTest {

    /**
     * a and b share an edge and sit 200 apart on one row, while c and d are unconnected and almost
     * on top of each other at (7,7) and (9,9), so the layout has to move them apart.
     */
    static final String TWO_ROWS = "{nodes:[{id:a,width:100,height:100},{id:b,width:100,height:50,x:200},"
            + "{id:c,width:50,height:50,x:7,y:7},{id:d,width:50,height:50,x:9,y:9}],"
            + "edges:[{id:e,pkId:a,fkId:b,type:HORIZONTAL_2_CP,points:[{x:100,y:25},{x:200,y:25}]}]}";

    /**
     * Collectors.toMap throws IllegalStateException on a repeated key, so every test graph needs
     * unique node ids.
     */
    static Map<String, GraphRaw.GraphRawNode> nodes(GraphRaw raw) {
        return raw.getNodes().stream().collect(Collectors.toMap(n -> n.id, n -> n));
    }

    static Graph graph(String json) {
        // Parses and then converts, so a graph that the converter rejects fails here, before any
        // routing or splitting runs.
        return new GraphModelConverter().rawToGraph(GraphRaw.fromJson(json));
    }

    static List<Point2> pts(double... xy) {
        List<Point2> list = new ArrayList<>();
        // Consecutive values form one point: pts(1, 0, 1, 9) gives (1,0) and (1,9), and an odd
        // count throws ArrayIndexOutOfBoundsException on the last pair.
        for (int i = 0; i < xy.length; i += 2) list.add(new Point2(xy[i], xy[i + 1]));
        return list;
    }

    @Test
    void autoLayoutMainWritesLaidOutModelNextToInput(@TempDir Path dir) throws Exception {
        // The example is copied into the temporary directory so the model-mps.xml written beside
        // it lands there; the source path is relative to the working directory.
        Path in = Files.copy(Path.of("../examples/model.xml"), dir.resolve("model.xml"));
        AutoLayoutMain.main(new String[] {in.toString()});
        JAXBContext ctx = JAXBContext.newInstance(DatabaseModel.class);
        DatabaseModel m = (DatabaseModel) ctx.createUnmarshaller().unmarshal(dir.resolve("model-mps.xml").toFile());
        assertEquals(4, m.getTables().getTable().size());
        assertEquals(1, m.getViews().getView().size());
        assertEquals(3, m.getReferences().getReference().size());
        List<double[]> boxes = Stream.concat(
                m.getTableDisplays().getTableDisplay().stream().map(t -> new double[] {t.getX(), t.getY(), t.getWidth(), t.getHeight()}),
                m.getViewDisplays().getViewDisplay().stream().map(v -> new double[] {v.getX(), v.getY(), v.getWidth(), v.getHeight()}))
                .collect(Collectors.toList());
        assertEquals(5, boxes.size());
        for (double[] b : boxes) {
            // Each box must start strictly inside the square and end on or within its far edges.
            assertTrue(b[0] > 0 && b[1] > 0 && b[0] + b[2] <= 14142 && b[1] + b[3] <= 14142, Arrays.toString(b));
            for (double[] o : boxes) {
                // Two boxes pass when one lies wholly to one side of the other; touching edges
                // count as apart, and b == o skips comparing a box with itself by reference.
                assertTrue(b == o || b[0] >= o[0] + o[2] || o[0] >= b[0] + b[2] || b[1] >= o[1] + o[3] || o[1] >= b[1] + b[3]);
            }
        }
        for (ReferenceDisplayInfo r : m.getReferenceDisplays().getReferenceDisplay()) {
            // Removing non-digits turns a pattern name into its expected point count, for example
            // SELF_5_CP into 5.
            assertEquals(Integer.parseInt(r.getType().name().replaceAll("\\D", "")), r.getControlPoints().getControlPoint().size());
            // Only rd-item-parent may have a SELF pattern, and it must have one.
            assertEquals(r.getId().equals("rd-item-parent"), r.getType().name().startsWith("SELF"));
        }

        // an input not named .xml is left as it is, and the result goes beside it
        Path txt = Files.copy(in, dir.resolve("model.txt"));
        AutoLayoutMain.main(new String[] {txt.toString()});
        // The .txt input must be unchanged, and the output name appends -mps.xml to the whole file
        // name.
        assertEquals(Files.readString(in), Files.readString(txt));
        assertTrue(Files.exists(dir.resolve("model.txt-mps.xml")));
    }

    @Test
    void modelPrinterPrintsGraphAsJsonThatRoundTrips() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is swapped to capture what main prints, and the finally block restores it
        // even if main throws.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            ModelPrinter.main(new String[] {"../examples/model.xml"});
        } finally {
            System.setOut(out);
        }
        String json = buf.toString("UTF-8");
        GraphRaw raw = GraphRaw.fromJson(json);
        assertEquals("Node{id='td-order', width=220, height=120, x=0, y=0}", nodes(raw).get("td-order").toString());
        assertEquals(5, raw.getNodes().size());
        assertEquals(3, raw.getEdges().size());
        GraphRaw.GraphRawEdge self = raw.getEdges().stream().filter(e -> e.id.equals("rd-item-parent")).findFirst().get();
        assertEquals(List.of("td-item", "td-item", ConnectionPattern.SELF_5_CP, 5), List.of(self.pkId, self.fkId, self.type, self.points.size()));
        // Printing the parsed graph again must reproduce the captured text exactly, so the printer
        // writes GraphRaw's pretty format with nothing added.
        assertEquals(json, raw.toJson());
    }

    @Test
    void identityLayoutKeepsComponentsPacksRowsAndCentres() {
        Map<String, GraphRaw.GraphRawNode> n = nodes(new DatabaseLayouter(new IdentityAlgorithm())
                .layoutTranslated(GraphRaw.fromJson(TWO_ROWS)));
        GraphRaw.GraphRawNode a = n.get("a"), b = n.get("b"), c = n.get("c"), d = n.get("d");
        // The 200 offset and shared row of a and b from the input survive the layout.
        assertEquals(200, b.x - a.x);
        assertEquals(a.y, b.y);
        assertEquals(c.y, d.y);
        // c and d end on a row below a's 100-unit height and at least their 50-unit width apart.
        assertTrue(c.y >= a.y + 100 && Math.abs(c.x - d.x) >= 50);
        // The drawing spans a.x to b.x + 100 across and a.y to c.y + 50 down, and both midpoints
        // must be within 1 of 7071.
        assertEquals(7071, (a.x + b.x + 100) / 2.0, 1);
        assertEquals(7071, (a.y + c.y + 50) / 2.0, 1);
    }

    @Test
    void rowsPastTheSquareStayBelowEarlierRows() {
        // 136 boxes of 100 by 100 with no edges, so each box is its own component.
        String json = IntStream.range(0, 136).mapToObj(i -> "{id:n" + i + ",width:100,height:100}")
                .collect(Collectors.joining(",", "{edges:[],nodes:[", "]}"));
        List<Integer> ys = nodes(new DatabaseLayouter(new IdentityAlgorithm()).layoutTranslated(GraphRaw.fromJson(json)))
                .values().stream().map(n -> n.y).sorted().collect(Collectors.toList());
        for (int i = 1; i < ys.size(); i++) {
            // Sorted tops must step by at least a box height, so they span at least 135 × 100 =
            // 13500 units, and the last must still start below 14142.
            assertTrue(ys.get(i) - ys.get(i - 1) >= 100, "rows at " + ys.get(i - 1) + " and " + ys.get(i));
        }
        assertTrue(ys.get(ys.size() - 1) < 14142, "last row at " + ys.get(ys.size() - 1));
    }

    @Test
    void componentWiderThanSquareIsScaledDown() {
        // The edge joins boxes 20000 apart, so the component is 20100 wide, wider than the square.
        String json = "{nodes:[{id:a,width:100,height:50},{id:b,width:100,height:50,x:20000}],"
                + "edges:[{id:e,pkId:a,fkId:b,type:HORIZONTAL_2_CP,points:[{x:100,y:25},{x:20000,y:25}]}]}";
        Map<String, GraphRaw.GraphRawNode> n = nodes(new DatabaseLayouter(new IdentityAlgorithm())
                .layoutTranslated(GraphRaw.fromJson(json)));
        // the component is shrunk to the square, then the whole, which its boxes still overrun
        double span = 20000 * 14142 / 20100.0;
        // span is 20000 × 14142 / 20100 ≈ 14071.6, and scaling by 14142 / 14171.6 leaves b about
        // 14042.2 to the right of a; the int product 282840000 fits in an int.
        assertEquals(span * 14142 / (span + 100), n.get("b").x - n.get("a").x, 1);
        // Scaling the whole drawing must not push the leftmost box to a negative x.
        assertTrue(n.get("a").x >= 0);
    }

    @Test
    void routeAllGivesEachEdgeARouteOfItsPattern() {
        // b is below a with x ranges overlapping over 50..100, c is far off diagonally, and aa is
        // a self loop; all three start as CROSS_3_CP with empty points, so the generator has to
        // choose each pattern.
        Graph g = graph("{nodes:[{id:a,width:100,height:50},{id:b,width:100,height:50,x:50,y:200},"
                + "{id:c,width:100,height:50,x:500,y:500}],edges:["
                + "{id:ab,pkId:a,fkId:b,type:CROSS_3_CP,points:[{},{},{}]},"
                + "{id:ac,pkId:a,fkId:c,type:CROSS_3_CP,points:[{},{},{}]},"
                + "{id:aa,pkId:a,fkId:a,type:CROSS_3_CP,points:[{},{},{}]}]}");
        Map<String, EdgeRoute> routes = new RouteGenerator(() -> 7L).routeAll(g);
        assertEquals(ConnectionPattern.VERTICAL_2_CP, routes.get("ab").getPattern());
        assertEquals(ConnectionPattern.CROSS_3_CP, routes.get("ac").getPattern());
        assertEquals(ConnectionPattern.SELF_5_CP, routes.get("aa").getPattern());
        for (EdgeRoute r : routes.values()) {
            // Every route carries as many points as its pattern's connection count.
            assertEquals(r.getPattern().getConnectionPoints(), r.getPoints().size());
        }
        double x = routes.get("ab").getPoints().get(0).getX();
        // The vertical route from a to b must start within 50..100, where both boxes span.
        assertTrue(x >= 50 && x <= 100);
    }

    @Test
    void patternFollowsPointCountAndSelfLoops() {
        Node a = new Node("a");
        Connection edge = new Connection("e"), self = new Connection("s");
        edge.setPkNode(a);
        edge.setFkNode(new Node("b"));
        self.setPkNode(a);
        self.setFkNode(a);
        ConnectionRouter router = new ConnectionRouter(() -> 7L);
        // Two points with equal x give VERTICAL_2_CP and equal y give HORIZONTAL_2_CP; three give
        // CROSS_3_CP; four give a 4-point pattern set by the first leg's direction, or SELF_4_CP
        // for a self loop.
        assertEquals(ConnectionPattern.VERTICAL_2_CP, router.findPattern(edge, pts(1, 0, 1, 9)).get());
        assertEquals(ConnectionPattern.HORIZONTAL_2_CP, router.findPattern(edge, pts(1, 0, 5, 0)).get());
        assertEquals(ConnectionPattern.CROSS_3_CP, router.findPattern(edge, pts(0, 0, 5, 0, 5, 5)).get());
        assertEquals(ConnectionPattern.VERTICAL_4_CP, router.findPattern(edge, pts(0, 0, 0, 5, 5, 5, 5, 9)).get());
        assertEquals(ConnectionPattern.HORIZONTAL_4_CP, router.findPattern(edge, pts(0, 0, 5, 0, 5, 5, 9, 5)).get());
        assertEquals(ConnectionPattern.SELF_4_CP, router.findPattern(self, pts(0, 0, 0, 5, 5, 5, 5, 9)).get());
        assertEquals(ConnectionPattern.SELF_5_CP, router.findPattern(self, pts(0, 0, 0, 5, 5, 5, 5, 9, 0, 9)).get());
        // Five points fit only a self loop, so for an ordinary edge no pattern is found.
        assertTrue(router.findPattern(edge, pts(0, 0, 0, 5, 5, 5, 5, 9, 0, 9)).isEmpty());
        // Even with no points, a self loop is routed as SELF_5_CP.
        assertEquals(ConnectionPattern.SELF_5_CP, router.route(self, pts()).getPattern());
    }

    @Test
    void splitterFindsConnectedComponentsWithTheirEdges() {
        // ab and cb join a, b and c through b, the self loop dd leaves d alone, and e has no
        // edges.
        Graph g = graph("{nodes:[{id:a},{id:b},{id:c},{id:d},{id:e}],edges:["
                + "{id:ab,pkId:a,fkId:b,type:CROSS_3_CP,points:[{},{},{}]},"
                + "{id:cb,pkId:c,fkId:b,type:CROSS_3_CP,points:[{},{},{}]},"
                + "{id:dd,pkId:d,fkId:d,type:CROSS_3_CP,points:[{},{},{}]}]}");
        // Each component becomes its sorted node ids followed by its sorted edge ids, for example
        // abc[ab, cb], and the strings are sorted so component order does not matter.
        List<String> parts = new ComponentSplitter().split(g).getComponents().stream()
                .map(p -> p.getNodes().stream().map(Node::getId).sorted().collect(Collectors.joining())
                        + p.getEdges().stream().map(Connection::getId).sorted().collect(Collectors.toList()))
                .sorted().collect(Collectors.toList());
        assertEquals(List.of("abc[ab, cb]", "d[dd]", "e[]"), parts);
    }

    @Test
    void selfLoopIsAnchoredAtBoxCentre() {
        Graph g = graph("{nodes:[{id:a,width:100,height:50,x:10,y:20}],"
                + "edges:[{id:aa,pkId:a,fkId:a,type:SELF_5_CP,points:[{},{},{},{},{}]}]}");
        EdgeRoute r = new RouteGenerator(() -> 7L).routeAll(g).get("aa");
        // The box spans x 10..110 and y 20..70 with centre (60,45); the loop leaves 5 above the
        // centre, runs to 15 past the right edge at 125, up to 15 above the top at 5, back to x 60
        // and down to 5 below the centre.
        assertEquals(pts(60, 40, 125, 40, 125, 5, 60, 5, 60, 50), r.getPoints());
    }

    @Test
    void unconnectedBoxesFarApartArePackedTogether() {
        Map<String, GraphRaw.GraphRawNode> n = nodes(new DatabaseLayouter(new IdentityAlgorithm()).layoutTranslated(
                GraphRaw.fromJson("{nodes:[{id:a,width:100,height:50,x:150000},{id:b,width:100,height:50}],edges:[]}")));
        // Both boxes are moved into one column, with tops less than 100 apart.
        assertEquals(n.get("a").x, n.get("b").x);
        assertTrue(Math.abs(n.get("a").y - n.get("b").y) < 100, n.get("a").y + " " + n.get("b").y);
    }
}
