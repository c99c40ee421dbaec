/*
 * Runs the command-line entry point on a copy of the example model in a temporary folder and reads
 * back the file it writes. The checks cover the counts of tables, views and references, boxes at
 * positive coordinates inside a square of side 14142 that do not overlap, and control-point counts
 * that match each reference's type. A second run uses a file not ending in .xml. A separate test
 * checks that a missing argument is rejected.
 */
package com.garrirel.autolayout_tool;

import com.garrirel.xml.model.DatabaseModel;
import com.garrirel.xml.model.ReferenceDisplayInfo;
import com.garrirel.xml.model.TableDisplayInfo;
import com.garrirel.xml.model.ViewDisplayInfo;
import com.garrirel.autolayout_tool.graph.EdgeType;
import jakarta.xml.bind.JAXBContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class StandaloneAutolayoutTest {

    @Test
    void laysOutModelFileBesideInput(@TempDir Path dir) throws Exception {
        // Copying into the @TempDir leaves the shared example untouched, since the result is
        // written beside the input.
        Path in = Files.copy(Path.of("../examples/model.xml"), dir.resolve("model.xml"));
        StandaloneAutolayout.main(new String[]{in.toString()});

        DatabaseModel m = (DatabaseModel) JAXBContext.newInstance(DatabaseModel.class)
                .createUnmarshaller().unmarshal(new File(dir.toFile(), "model-mps.xml"));
        assertEquals(4, m.getTables().getTable().size());
        assertEquals(1, m.getViews().getView().size());
        assertEquals(3, m.getReferences().getReference().size());

        List<double[]> boxes = new ArrayList<>();
        for (TableDisplayInfo t : m.getTableDisplays().getTableDisplay()) {
            boxes.add(new double[]{t.getX(), t.getY(), t.getWidth(), t.getHeight()});
        }
        for (ViewDisplayInfo v : m.getViewDisplays().getViewDisplay()) {
            boxes.add(new double[]{v.getX(), v.getY(), v.getWidth(), v.getHeight()});
        }
        // Four tables plus one view give five boxes.
        assertEquals(5, boxes.size());
        for (double[] b : boxes) {
            assertTrue(b[0] > 0 && b[1] > 0, "moved");
            assertTrue(b[0] + b[2] <= 14142 && b[1] + b[3] <= 14142, "inside the square");
            for (double[] o : boxes) {
                // Two boxes are apart when one ends at or before the other starts on either axis,
                // so touching edges count as apart.
                boolean apart = b[0] + b[2] <= o[0] || o[0] + o[2] <= b[0]
                        || b[1] + b[3] <= o[1] || o[1] + o[3] <= b[1];
                // b == o compares references, which skips comparing a box with itself.
                assertTrue(b == o || apart, "boxes overlap");
            }
        }
        for (ReferenceDisplayInfo r : m.getReferenceDisplays().getReferenceDisplay()) {
            EdgeType type = EdgeType.valueOf(r.getType().name());
            assertEquals(type.getControlPoints(), r.getControlPoints().getControlPoint().size());
            // The same display object at both ends marks a self reference, which must be routed as
            // a five-point loop.
            if (r.getPkTableDisplay() == r.getFkTableDisplay()) {
                assertEquals(EdgeType.SELF_5_CP, type);
            }
        }

        // an input not named .xml is left as it is, and the result goes beside it
        Path txt = Files.copy(in, dir.resolve("model.txt"));
        StandaloneAutolayout.main(new String[]{txt.toString()});
        assertEquals(Files.readString(in), Files.readString(txt));
        assertTrue(Files.exists(dir.resolve("model.txt-mps.xml")));
    }

    @Test
    void needsTheModelFile() {
        assertThrows(IllegalArgumentException.class, () -> StandaloneAutolayout.main(new String[0]));
    }
}
