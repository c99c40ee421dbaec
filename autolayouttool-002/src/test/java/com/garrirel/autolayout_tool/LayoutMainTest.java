/*
 * Runs both command-line entry points on the example model and checks their output. One test lays
 * out a copy with LayoutMain and reads back the file it writes. The other captures what
 * LayoutPrinter prints and parses it as graph JSON.
 */
package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.util.GraphRaw;
import com.garrirel.xml.model.DatabaseModel;
import com.garrirel.xml.model.ReferenceDisplayInfo;
import com.garrirel.xml.model.TableDisplayInfo;
import com.garrirel.xml.model.ViewDisplayInfo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBContext;

import static org.junit.jupiter.api.Assertions.*;

class LayoutMainTest {

    @Test
    void writesLaidOutModelNextToInput(@TempDir Path dir) throws Exception {
        Path in = dir.resolve("model.xml");
        // Working on a copy keeps the example file unchanged and puts the output in the temporary
        // folder.
        Files.copy(Path.of("../examples/model.xml"), in);

        LayoutMain.main(new String[]{in.toString()});

        // For model.xml the result is model-mps.xml, so the .xml ending is dropped before -mps.xml
        // is added.
        DatabaseModel out = (DatabaseModel) JAXBContext.newInstance(DatabaseModel.class)
                .createUnmarshaller().unmarshal(dir.resolve("model-mps.xml").toFile());
        assertEquals(4, out.getTables().getTable().size());
        assertEquals(3, out.getReferences().getReference().size());
        List<double[]> boxes = new ArrayList<>();
        for (TableDisplayInfo t : out.getTableDisplays().getTableDisplay())
            boxes.add(new double[]{t.getX(), t.getY(), t.getWidth(), t.getHeight()});
        for (ViewDisplayInfo v : out.getViewDisplays().getViewDisplay())
            boxes.add(new double[]{v.getX(), v.getY(), v.getWidth(), v.getHeight()});
        assertEquals(5, boxes.size());
        for (double[] b : boxes) {
            // Each box must start at positive coordinates and end within 14142 on both axes.
            assertTrue(b[0] > 0 && b[1] > 0 && b[0] + b[2] <= 14142 && b[1] + b[3] <= 14142, b[0] + "," + b[1]);
            // Two boxes overlap when their ranges meet on both axes. The strict comparisons let
            // boxes that only touch pass, and b != o skips a box paired with itself by reference.
            for (double[] o : boxes)
                assertFalse(b != o && b[0] < o[0] + o[2] && o[0] < b[0] + b[2]
                        && b[1] < o[1] + o[3] && o[1] < b[1] + b[3], "boxes overlap");
        }
        for (ReferenceDisplayInfo r : out.getReferenceDisplays().getReferenceDisplay()) {
            int n = r.getControlPoints().getControlPoint().size();
            // The digits in the type's value give the expected count, so a value holding 5 needs
            // five control points.
            assertEquals(Integer.parseInt(r.getType().value().replaceAll("\\D", "")), n, r.getId());
            // The == compares display objects by identity, so a reference is a SELF type exactly
            // when both its ends are the same display.
            assertEquals(r.getPkTableDisplay() == r.getFkTableDisplay(), r.getType().value().startsWith("SELF"));
        }

        // an input not named .xml is left as it is, and the result goes beside it
        Path txt = Files.copy(in, dir.resolve("model.txt"));
        LayoutMain.main(new String[]{txt.toString()});
        assertEquals(Files.readString(in), Files.readString(txt));
        assertTrue(Files.exists(dir.resolve("model.txt-mps.xml")));
    }

    @Test
    void printsModelGraphAsJson() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            LayoutPrinter.main(new String[]{"../examples/model.xml"});
        } finally {
            // Restoring in finally keeps standard output working for later tests even if main
            // throws.
            System.setOut(stdout);
        }
        GraphRaw raw = GraphRaw.fromJson(buf.toString("UTF-8"));

        assertEquals(5, raw.getNodes().size());
        GraphRaw.Node item = raw.getNodes().stream().filter(n -> n.id.equals("td-item")).findFirst().get();
        assertEquals(200, item.width);
        assertEquals(140, item.height);
        GraphRaw.Edge2 self = raw.getEdges().stream().filter(e -> e.id.equals("rd-item-parent")).findFirst().get();
        assertEquals("td-item", self.pkId);
        assertEquals("td-item", self.fkId);
        assertEquals("SELF_5_CP", self.edgeType.name());
        assertEquals(240, self.points.get(2).getX());
        assertEquals(-20, self.points.get(2).getY());
        assertEquals(3, raw.getEdges().size());
    }
}
