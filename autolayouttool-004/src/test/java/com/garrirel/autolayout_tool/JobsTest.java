/*
 * Runs the command line entry, the JSON printer, the JSON layout path and the random router on
 * small models, and checks the boxes, route types and control point counts they produce.
 * assertPacked is the shared box check: each box lies inside the same square and overlaps no
 * other.
 */
package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.algorithm.RandomRouter;
import com.garrirel.autolayout_tool.algorithm.mps.MpsRoutingAlgorithm;
import com.garrirel.autolayout_tool.graph.ControlPoint;
import com.garrirel.autolayout_tool.graph.EdgeRoute;
import com.garrirel.autolayout_tool.graph.EdgeType;
import com.garrirel.autolayout_tool.util.DiagramGraphConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import com.garrirel.xml.model.DatabaseModel;
import com.garrirel.xml.model.ReferenceDisplayInfo;
import jakarta.xml.bind.JAXBContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.*;

class JobsTest {

    /** Boxes as {x, y, width, height}: each inside the square, none overlapping another. */
    static void assertPacked(List<double[]> boxes) {
        for (double[] b : boxes) {
            // Corners must be strictly positive, so a box at x 0 fails, and the far edges may
            // reach 14142 but not pass it.
            assertTrue(b[0] > 0 && b[1] > 0 && b[0] + b[2] <= 14142 && b[1] + b[3] <= 14142, b[0] + "," + b[1]);
            for (double[] o : boxes) {
                // b == o skips a box's comparison with itself by identity; boxes that only touch,
                // such as one ending at 100 and the next starting at 100, count as apart.
                assertTrue(b == o || b[0] + b[2] <= o[0] || o[0] + o[2] <= b[0] || b[1] + b[3] <= o[1] || o[1] + o[3] <= b[1]);
            }
        }
    }

    @Test
    void autoLayoutMainWritesLaidOutModelBesideInput(@TempDir Path dir) throws Exception {
        // The example is copied into the temporary folder, so the output file lands there and the
        // example stays unchanged.
        Path in = Files.copy(Path.of("../examples/model.xml"), dir.resolve("model.xml"));
        AutoLayoutMain.main(new String[]{in.toString()});

        // Output name follows AutoLayoutMain's rule: model.xml becomes model-mps.xml, with "mps"
        // from MpsRoutingAlgorithm.getName.
        DatabaseModel out = (DatabaseModel) JAXBContext.newInstance(DatabaseModel.class).createUnmarshaller()
                .unmarshal(dir.resolve("model-mps.xml").toFile());
        List<double[]> boxes = new ArrayList<>();
        out.getTableDisplays().getTableDisplay().forEach(t -> boxes.add(new double[]{t.getX(), t.getY(), t.getWidth(), t.getHeight()}));
        out.getViewDisplays().getViewDisplay().forEach(v -> boxes.add(new double[]{v.getX(), v.getY(), v.getWidth(), v.getHeight()}));
        assertEquals(5, boxes.size());
        assertPacked(boxes);
        List<String> types = new ArrayList<>();
        for (ReferenceDisplayInfo r : out.getReferenceDisplays().getReferenceDisplay()) {
            // valueOf looks up EdgeType by the XML type's name and throws on a name EdgeType
            // lacks; the route must hold exactly that type's count of control points.
            int expected = EdgeType.valueOf(r.getType().name()).getControlPoints();
            assertEquals(expected, r.getControlPoints().getControlPoint().size(), r.getId());
            // Only the first four letters are kept, so SELF_4_CP and SELF_5_CP both give "SELF".
            types.add(r.getId() + "=" + r.getType().name().substring(0, 4));
        }
        assertTrue(types.contains("rd-item-parent=SELF"), types.toString());
        assertEquals(3, types.size());

        // an input not named .xml is left as it is, and the result goes beside it
        Path txt = Files.copy(in, dir.resolve("model.txt"));
        // model.txt has no trailing ".xml", so the regex leaves the path as it is and "-mps.xml"
        // is appended, giving model.txt-mps.xml.
        AutoLayoutMain.main(new String[]{txt.toString()});
        assertEquals(Files.readString(in), Files.readString(txt));
        assertTrue(Files.exists(dir.resolve("model.txt-mps.xml")));
    }

    @Test
    void layoutPrinterPrintsDiagramAsJson() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Standard output is swapped for a buffer to capture the JSON; the finally block restores
        // it even when main throws.
        System.setOut(new PrintStream(buffer));
        try {
            LayoutPrinter.main(new String[]{"../examples/model.xml"});
        } finally {
            System.setOut(stdout);
        }
        // The whole captured output must parse as one GraphRaw document.
        GraphRaw raw = GraphRaw.fromJson(buffer.toString());
        assertEquals(5, raw.getNodes().size());
        GraphRaw.RawEdge self = raw.getEdges().stream().filter(e -> e.getId().equals("rd-item-parent")).findFirst().get();
        assertEquals("td-item", self.getPkId());
        assertEquals("td-item", self.getFkId());
        assertEquals(EdgeType.SELF_5_CP, self.getEdgeType());
        assertEquals(new ControlPoint(240, -20), self.getPoints().get(2));
    }

    /**
     * Missing x and y read as zero, and each empty {} point as (0, 0); every points list matches
     * its type's count, so the EdgeRoute check passes.
     */
    static final String JSON = "{nodes:[{id:a,width:100,height:60},{id:b,width:120,height:80,x:300},"
            + "{id:c,width:90,height:50,y:300}],edges:[{id:ab,pkId:a,fkId:b,edgeType:CROSS_3_CP,"
            + "points:[{},{},{}]},{id:cc,pkId:c,fkId:c,edgeType:SELF_4_CP,points:[{},{},{},{}]}]}";

    @Test
    void layoutDiagramLaysOutJsonGraph() {
        GraphRaw raw = new AutoLayouter(new MpsRoutingAlgorithm()).layoutDiagram(GraphRaw.fromJson(JSON));
        List<double[]> boxes = new ArrayList<>();
        raw.getNodes().forEach(n -> boxes.add(new double[]{n.getX(), n.getY(), n.getWidth(), n.getHeight()}));
        assertPacked(boxes);
        for (GraphRaw.RawEdge e : raw.getEdges()) {
            assertEquals(e.getEdgeType().getControlPoints(), e.getPoints().size());
        }
        // cc goes in as SELF_4_CP and must come out as SELF_5_CP, so the layout replaces the given
        // type.
        assertEquals(EdgeType.SELF_5_CP, raw.getEdges().stream().filter(e -> e.getId().equals("cc")).findFirst().get().getEdgeType());
    }

    @Test
    void rowsPastTheSquareStayBelowEarlierRows() {
        // 136 equal 100 by 100 nodes with no edges, so no node is connected to another.
        String json = IntStream.range(0, 136).mapToObj(i -> "{id:n" + i + ",width:100,height:100}")
                .collect(Collectors.joining(",", "{edges:[],nodes:[", "]}"));
        List<Integer> ys = new AutoLayouter(new MpsRoutingAlgorithm()).layoutDiagram(GraphRaw.fromJson(json)).getNodes()
                .stream().map(GraphRaw.RawNode::getY).sorted().collect(Collectors.toList());
        // Sorted neighbours must differ by at least the box height: ys 0 and 100 pass, 0 and 50
        // fail, and two equal ys fail too.
        for (int i = 1; i < ys.size(); i++) {
            assertTrue(ys.get(i) - ys.get(i - 1) >= 100, "rows at " + ys.get(i - 1) + " and " + ys.get(i));
        }
    }

    @Test
    void randomRouterRoutesEveryEdgeByOverlap() {
        String json = "{nodes:[{id:a,width:100,height:60},{id:b,width:100,height:60,x:50,y:200},"
                + "{id:c,width:100,height:60,x:300,y:20},{id:d,width:100,height:60,x:500,y:500}],edges:["
                + "{id:ab,pkId:a,fkId:b,edgeType:CROSS_3_CP,points:[{},{},{}]},"
                + "{id:ac,pkId:a,fkId:c,edgeType:CROSS_3_CP,points:[{},{},{}]},"
                + "{id:ad,pkId:a,fkId:d,edgeType:VERTICAL_2_CP,points:[{},{}]},"
                + "{id:aa,pkId:a,fkId:a,edgeType:VERTICAL_2_CP,points:[{},{}]}]}";
        // The lambda serves as a SeedSource with a fixed seed of 7, so the random routes repeat on
        // every run.
        Map<String, EdgeRoute> routes = new RandomRouter(() -> 7L)
                .routeAll(new DiagramGraphConverter().toGraphFromRaw(GraphRaw.fromJson(json)));

        EdgeRoute ab = routes.get("ab");
        assertEquals(EdgeType.VERTICAL_2_CP, ab.getType());
        double x = ab.getPoints().get(0).getX();
        // a spans x 0 to 100 and b spans 50 to 150, so the vertical line must fall strictly inside
        // their shared 50 to 100.
        assertTrue(x > 50 && x < 100 && x == ab.getPoints().get(1).getX());
        // 30 is a's center y, 0 + 60 / 2.
        assertEquals(30, ab.getPoints().get(0).getY());
        EdgeRoute ac = routes.get("ac");
        assertEquals(EdgeType.HORIZONTAL_2_CP, ac.getType());
        // a spans y 0 to 60 and c spans 20 to 80, so the route is horizontal; 350 is c's center x,
        // 300 + 100 / 2.
        assertEquals(350, ac.getPoints().get(1).getX());
        // d overlaps a on neither axis, so the route is CROSS_3_CP.
        assertEquals(EdgeType.CROSS_3_CP, routes.get("ad").getType());
        List<ControlPoint> loop = routes.get("aa").getPoints();
        assertEquals(EdgeType.SELF_5_CP, routes.get("aa").getType());
        // aa goes in as VERTICAL_2_CP; 115 is 15 past a's right edge at 100, and -15 is 15 above
        // its top at 0.
        assertEquals(new ControlPoint(115, -15), new ControlPoint(loop.get(1).getX(), loop.get(2).getY()));
    }
}
