/*
 * Tests the XML model side: DiffUtils lookups over a small two-version Index bound with JAXB, and
 * the enum sources that ElementGenerator writes. The lookup test reads one document and checks
 * text, column, sort order and property answers for versions A and B, including the exception for
 * a missing version. The generator test compiles the generated files into a temporary directory,
 * loads them through a child class loader and inspects the enums by reflection.
 */
package com.garrirel.xml.model;

import static org.junit.jupiter.api.Assertions.*;

import com.garrirel.xml.model.diff.Index;
import com.garrirel.xml.model.diff.IndexColumn;
import com.garrirel.xml.model.diff.IndexProperties;
import com.garrirel.xml.model.diff.utils.DiffUtils;
import com.garrirel.xml.model.diff.utils.Version;
import com.garrirel.xml.model.elements.ElementGenerator;
import com.garrirel.xml.model.elements.ElementName;

import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.*;
import javax.tools.ToolProvider;
import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelJobsTest {

    /**
     * Names differ by version, Description is shared, the column has c2 for B and an unversioned
     * c1, Ascending is false for B at Position 3 and true otherwise, and UNIQUE is true for A and
     * false for B.
     */
    static final String INDEX = "<Index Id='i1'>"
            + "<Name DifferenceVersion='A'>idx_a</Name><Name DifferenceVersion='B'>idx_b</Name>"
            + "<Description>shared</Description>"
            + "<Columns><Column PositionA='1'><Column DifferenceVersion='B'>c2</Column><Column>c1</Column>"
            + "<Ascending Position='3' DifferenceVersion='B'>false</Ascending><Ascending>true</Ascending></Column></Columns>"
            + "<Properties><Property><Name>UNIQUE</Name>"
            + "<Value DifferenceVersion='A'>true</Value><Value DifferenceVersion='B'>false</Value></Property></Properties>"
            + "</Index>";

    @Test
    void diffUtilsAnswersVersionedLookups() throws Exception {
        // Unmarshalling with a declared type returns a JAXBElement, which does not require Index
        // to be a root element.
        Index index = JAXBContext.newInstance(Index.class).createUnmarshaller()
                .unmarshal(new StreamSource(new StringReader(INDEX)), Index.class).getValue();
        IndexColumn column = index.getColumns().getColumns().get(0);
        IndexProperties props = index.getProperties();
        assertEquals("idx_a", DiffUtils.getVersionedText(index.getNames(), Version.A));
        assertEquals("idx_b", DiffUtils.getVersionedText(index.getNames(), Version.B));
        // The unversioned Description is the answer when version B has no entry of its own.
        assertEquals("shared", DiffUtils.getDefaultText(index.getDescriptions(), Version.B));
        // The unversioned c1 serves A, since only B has its own column entry.
        assertEquals("c1", DiffUtils.<String>getColumnValue(column.getColumns(), Version.A));
        assertEquals("c2", DiffUtils.<String>getColumnValue(column.getColumns(), Version.B));
        assertFalse(DiffUtils.getVersionedAscending(column.getAscendings(), Version.B));
        assertTrue(DiffUtils.getVersionedAscending(column.getAscendings(), Version.A));
        // Position 3 comes from the only Ascending entry that carries a Position.
        assertEquals(3, DiffUtils.firstAscendingPosition(column.getAscendings()));
        assertEquals("false", DiffUtils.findValueByName("UNIQUE", Version.B, props));
        assertTrue(DiffUtils.isTrue("UNIQUE", Version.A, props));
        // A property that is absent reads as not true instead of throwing.
        assertFalse(DiffUtils.isTrue("CLUSTERED", Version.A, props));
        assertEquals(Map.of("UNIQUE", "false"), DiffUtils.toVersionedMap(props, Version.B));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> DiffUtils.getVersionedText(index.getNames().subList(0, 1), Version.B));
        assertEquals("Field does not contain version B", e.getMessage());
    }

    @Test
    void elementGeneratorWritesCompilingEnums(@TempDir Path out) throws Exception {
        // Run with no arguments, the generator writes into build/generated-sources, which the next
        // line reads relative to the working directory.
        ElementGenerator.main(new String[0]);
        File dir = new File("build/generated-sources/elements/com/garrirel/xml/model/elements");
        List<String> args = new ArrayList<>(List.of("-d", out.toString(), "-cp", "target/classes"));
        // listFiles returns null when the directory is missing, so the loop then fails with a
        // NullPointerException.
        for (File f : dir.listFiles()) {
            args.add(f.getPath());
        }
        // Compiling against target/classes lets the generated enums resolve ElementName; a result
        // of 0 means every file compiled.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
        assertFalse(new File(dir, "ObjectFactory.java").exists() || new File(dir, "ControlPointsType.java").exists());
        // The test's class loader is the parent, so ElementName resolves to the same Class and
        // isAssignableFrom can hold.
        ClassLoader loader = new URLClassLoader(new URL[] {out.toUri().toURL()}, getClass().getClassLoader());
        Class<?> point = loader.loadClass("com.garrirel.xml.model.elements.Point");
        Class<?> display = loader.loadClass("com.garrirel.xml.model.elements.TableDisplayInfo");
        assertEquals(0, point.getEnumConstants().length);
        assertTrue(ElementName.class.isAssignableFrom(display));
        // Constants are compared sorted by name, so their declared order does not matter.
        assertEquals(List.of("FillColor", "Height", "LineColor", "Table", "Width", "X", "Y"),
                Arrays.stream(display.getEnumConstants()).map(Object::toString).sorted().toList());
    }
}
