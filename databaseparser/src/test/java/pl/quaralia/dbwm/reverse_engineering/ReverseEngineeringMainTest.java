/*
 * Runs the command-line entry point end to end and checks what it produces. One test lets main
 * write an XML model and reads the file back through JAXB. Others check the help text and the exit
 * codes that run returns for bad arguments, for an unsupported engine and for failures while
 * reading the database or writing the file. Where output is checked, System.out or System.err is
 * swapped for an in-memory stream and restored in finally, so later tests print normally even if a
 * call throws.
 */
package pl.quaralia.dbwm.reverse_engineering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garrirel.xml.model.DatabaseModel;
import com.garrirel.xml.model.Table;

class ReverseEngineeringMainTest {
    /**
     * JUnit makes a fresh temporary directory for each test, so output files never clash between
     * tests.
     */
    @TempDir
    File dir;

    @Test
    void writesTheModelOfTheExampleOracleSchema() throws Exception {
        File out = new File(dir, "hr.xml");
        // The URL makes the driver build the database from a script under ../examples, a path
        // taken relative to the working directory the tests run in; with -lowercase given, the
        // names asserted below are lower case.
        ReverseEngineeringMain.main(new String[] {"-engine", "ORACLE",
                "-driver", "com.garrirel.stubs.database.StandInDriver",
                "-url", "jdbc:standin:oracle:mem:cli;INIT=RUNSCRIPT FROM '../examples/oracle.sql'",
                "-user", "hr", "-password", "x", "-schema", "HR", "-include-schema", "-lowercase", "-o", out.getPath()});

        // The written file is read back through JAXB, so the assertions check the XML as written
        // and not the in-memory model.
        DatabaseModel model = (DatabaseModel) JAXBContext.newInstance(DatabaseModel.class).createUnmarshaller().unmarshal(out);
        assertEquals("ORACLE", model.getDatabaseEngine());
        assertEquals(List.of("dept", "emp"), model.getTables().getTable().stream().map(Table::getName).collect(Collectors.toList()));
        assertEquals("emp_names", model.getViews().getView().get(0).getName());
        assertEquals(1, model.getReferences().getReference().size());
    }

    @Test
    void printsTheOptionsOnHelp() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Help is expected on stdout; finally restores the real stream even if main throws.
        System.setOut(new PrintStream(printed));
        try {
            ReverseEngineeringMain.main(new String[] {"--help"});
        } finally {
            System.setOut(stdout);
        }
        // Only one option name is looked for, so rewording the rest of the help text does not
        // break this test.
        assertTrue(printed.toString().contains("-connection_properties"));
    }

    @Test
    void refusesABadCommandLineAndAnUnsupportedEngine() {
        // run returns the code instead of leaving it to the caller, so it can be asserted: 2 for
        // an unknown option, an option with no value and a missing -engine, and 1 for an engine
        // name that is not supported.
        assertEquals(2, ReverseEngineeringMain.run(new String[] {"-engine", "ORACLE", "-url", "jdbc:x", "-o", "x.xml", "-bogus", "1"}));
        assertEquals(2, ReverseEngineeringMain.run(new String[] {"-engine", "ORACLE", "-url", "jdbc:x", "-o"}));
        assertEquals(2, ReverseEngineeringMain.run(new String[] {"-url", "jdbc:x", "-o", "x.xml"}));
        assertEquals(1, ReverseEngineeringMain.run(new String[] {"-engine", "sqlite", "-url", "jdbc:x", "-o", "x.xml"}));
    }

    @Test
    void printsWhyItFailed() {
        PrintStream stderr = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed));
        try {
            String url = "jdbc:standin:oracle:mem:why;INIT=RUNSCRIPT FROM '../examples/%s'";
            // The array ends with "-url", so each call below supplies the URL as its value and
            // then -o and the output path.
            String[] args = {"-engine", "ORACLE", "-driver", "com.garrirel.stubs.database.StandInDriver", "-user", "hr", "-url"};
            // The first call reads a valid script but writes into a directory "no" that does not
            // exist; the second names a script that is absent. Both are expected to return 1.
            assertEquals(1, ReverseEngineeringMain.run(concat(args, String.format(url, "oracle.sql"), "-o", new File(dir, "no/hr.xml").getPath())));
            assertEquals(1, ReverseEngineeringMain.run(concat(args, String.format(url, "none.sql"), "-o", new File(dir, "hr.xml").getPath())));
        } finally {
            System.setErr(stderr);
        }
        // \R splits on any line break; the last two lines are the two failure messages, in the
        // order of the calls.
        String[] lines = printed.toString().split("\\R");
        assertTrue(lines[lines.length - 2].endsWith("hr.xml (No such file or directory)"), lines[lines.length - 2]);
        assertTrue(lines[lines.length - 1].contains("none.sql': "), lines[lines.length - 1]);
    }

    /**
     * Appends the extra arguments after the fixed ones in a new array, order kept.
     */
    private static String[] concat(String[] args, String... more) {
        return java.util.stream.Stream.concat(java.util.Arrays.stream(args), java.util.Arrays.stream(more)).toArray(String[]::new);
    }
}
