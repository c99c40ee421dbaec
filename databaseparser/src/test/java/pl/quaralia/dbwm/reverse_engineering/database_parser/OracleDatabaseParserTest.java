/*
 * Checks the Oracle parser against databases built from oracle-test.sql. The main test writes the
 * whole model as XML and checks tables, types, keys, indexes, checks, references, views and a
 * sequence. Other tests cover the choice of schemas, a lower-case schema name and table names with
 * wildcard characters. The rest call helpers directly; those tests open a connection themselves
 * and assign it to the parser's connection field, because parse is not run to provide one.
 */
package pl.quaralia.dbwm.reverse_engineering.database_parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.quaralia.dbwm.reverse_engineering.database_parser.Models.names;
import static pl.quaralia.dbwm.reverse_engineering.database_parser.Models.table;
import static pl.quaralia.dbwm.reverse_engineering.database_parser.Models.type;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garrirel.reverse.params.DatabaseParams;
import com.garrirel.reverse.params.ImportParams;
import com.garrirel.reverse.params.ReverseParams;
import com.garrirel.xml.model.DatabaseModel;
import com.garrirel.xml.model.Index;
import com.garrirel.xml.model.OrderedColumn;
import com.garrirel.xml.model.Reference;
import com.garrirel.xml.model.Sequence;
import com.garrirel.xml.model.Table;
import com.garrirel.xml.model.View;

import pl.quaralia.dbwm.common.model_import.model.ColumnModel;
import pl.quaralia.dbwm.common.model_import.model.TableModel;

class OracleDatabaseParserTest {
    @TempDir
    File dir;

    private static OracleDatabaseParser parser(ReverseParams p) {
        // Each parser is built from the test's own ReverseParams, so any setting made on p must
        // come before this call.
        return new OracleDatabaseParser(new ImportParams(p), new Properties(), Models.DRIVER, 1, new DatabaseParams(p));
    }

    @Test
    void writesTheUsersSchemaAsModel() throws Exception {
        ReverseParams p = Models.params("oracle", "ora1", "hr");
        // includeSchema puts the schema on each table as a "schema" property, checked below as
        // "HR".
        p.includeSchema = true;
        DatabaseModel model = Models.write(parser(p), dir);

        assertEquals("ORACLE", model.getDatabaseEngine());
        // With no schemas given, only the user's schema HR is read, and its tables are expected in
        // this order.
        assertEquals(List.of("DEPT", "EMP", "K"), model.getTables().getTable().stream().map(Table::getName).collect(Collectors.toList()));
        Table dept = table(model, "DEPT");
        Table emp = table(model, "EMP");
        assertEquals("HR", Models.property(dept.getProperties(), "schema"));
        // Expected forms: a bare NUMBER stays bare, NUMBER(10,2) keeps size and scale,
        // TIMESTAMP(3) keeps its digits and BLOB takes none.
        assertEquals(List.of("NUMBER", "NUMBER(10,2)", "TIMESTAMP(3)", "BLOB"),
                List.of(type(dept, "HEADS"), type(emp, "SAL"), type(emp, "HIRED"), type(emp, "PHOTO")));
        // Key columns are expected in key order, A then B.
        assertEquals(List.of("A", "B"), names(dept.getPrimaryKey().getColumns().getColumn()));
        assertEquals("DEPT_UK", dept.getAlternateKeys().getAlternateKey().get(0).getName());
        assertEquals(List.of("CODE"), names(dept.getAlternateKeys().getAlternateKey().get(0).getColumns().getColumn()));

        Index index = emp.getIndexes().getIndex().get(0);
        assertEquals("EMP_IX", index.getName());
        List<OrderedColumn> indexColumns = index.getColumns().getColumn();
        // Index columns follow the index's order rather than the table's; the flags false, true,
        // false mark SAL and HIRED as descending.
        assertEquals(List.of("SAL", "NAME", "HIRED"), names(indexColumns.stream().map(OrderedColumn::getColumn).collect(Collectors.toList())));
        assertEquals(List.of(false, true, false), indexColumns.stream().map(OrderedColumn::isAscending).collect(Collectors.toList()));
        // Exactly one table check is expected, so no other constraint of EMP may turn up as a
        // table check.
        assertEquals(1, emp.getTableChecks().getTableCheck().size());
        assertEquals("EMP_SAL_CK", emp.getTableChecks().getTableCheck().get(0).getName());

        List<Reference> references = model.getReferences().getReference();
        // Names are sorted, so the assertion does not depend on the order in which references are
        // written.
        assertEquals(List.of("EMP_CODE_FK", "EMP_DEPT_FK"), references.stream().map(Reference::getName).sorted().collect(Collectors.toList()));
        Reference toDept = references.stream().filter(r -> r.getName().equals("EMP_DEPT_FK")).findFirst().orElseThrow();
        // Column pairs match by position: A with X and B with Y.
        assertEquals(List.of("A", "B"), names(toDept.getReferenceColumns().getReferenceColumn().stream().map(c -> c.getPKColumn()).collect(Collectors.toList())));
        assertEquals(List.of("X", "Y"), names(toDept.getReferenceColumns().getReferenceColumn().stream().map(c -> c.getFKColumn()).collect(Collectors.toList())));
        // Update and delete rules are expected as the words RESTRICT and NO ACTION.
        assertEquals(List.of("RESTRICT", "NO ACTION"), List.of(toDept.getOnUpdateAction(), toDept.getOnDeleteAction()));

        View view = model.getViews().getView().get(0);
        assertEquals("EMP_V", view.getName());
        assertEquals(List.of("ID", "NAME"), view.getViewColumns().getViewColumn().stream().map(c -> c.getName()).collect(Collectors.toList()));
        assertTrue(view.getSQLQuery().contains("\"EMP\""));
        Sequence sequence = model.getSequences().getSequence().get(0);
        assertEquals(List.of("EMP_SEQ", "1", "1", "2", "100"), List.of(sequence.getName(), sequence.getStartWith(),
                sequence.getMinValue(), sequence.getIncrementBy(), sequence.getMaxValue()));
    }

    private static List<String> tableNames(DatabaseModel model) {
        return model.getTables().getTable().stream().map(Table::getName).collect(Collectors.toList());
    }

    @Test
    void readsEverySchemaOfSeveral() throws Exception {
        ReverseParams p = Models.params("oracle", "ora5", "hr");
        p.schemas = List.of("HR", "OTHER");
        // Tables are expected schema by schema, HR first and then OTHER, following the order of
        // the list.
        assertEquals(List.of("DEPT", "EMP", "K", "EMPX1", "EMP_1", "T"), tableNames(Models.write(parser(p), dir)));
    }

    @Test
    void readsASchemaNamedInLowerCase() throws Exception {
        ReverseParams p = Models.params("oracle", "ora6", "hr");
        // The lower-case name "hr" must still find schema HR, with its tables and its view.
        p.schemas = List.of("hr");
        DatabaseModel model = Models.write(parser(p), dir);
        assertEquals(List.of("DEPT", "EMP", "K"), tableNames(model));
        assertEquals("EMP_V", model.getViews().getView().get(0).getName());
    }

    @Test
    void referenceFromAChildInASchemaNotReadIsPassedOverSilently() throws Exception {
        PrintStream stderr = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Only HR is read; stderr is captured to assert that no "Skipped reference" line is
        // printed for a reference whose child table lies outside the schemas read.
        System.setErr(new PrintStream(printed));
        try {
            Models.write(parser(Models.params("oracle", "ora7", "hr")), dir);
        } finally {
            System.setErr(stderr);
        }
        assertFalse(printed.toString().contains("Skipped reference"), printed.toString());
    }

    @Test
    void tableNamesAreNotReadAsPatterns() throws Exception {
        ReverseParams p = Models.params("oracle", "ora8", "hr");
        // In JDBC metadata patterns "_" matches any one character, so EMP_1 used as a pattern
        // would also match EMPX1; only column A and no description are expected, which shows that
        // the name is matched literally.
        p.schemas = List.of("OTHER");
        Table emp1 = table(Models.write(parser(p), dir), "EMP_1");
        assertEquals(List.of("A"), emp1.getColumns().getColumn().stream().map(c -> c.getName()).collect(Collectors.toList()));
        assertNull(emp1.getDescription());
    }

    @Test
    void alternateKeyMatchNeedsTheSameColumnsInOrderAndNoMore() throws Exception {
        ReverseParams p = Models.params("oracle", "ora2", "hr");
        OracleDatabaseParser parser = parser(p);
        // A table model built by hand, with schema HR and name K, to compare against the keys K
        // has in the database.
        TableModel k = new TableModel();
        k.setSchema("HR");
        k.setName("K");
        try (Connection connection = DriverManager.getConnection(p.jdbcUrl, "hr", "")) {
            parser.connection = connection;
            // Only the exact sequence A, B matches: reversed order, a different column or one
            // column too many do not.
            assertTrue(parser.isAlternativeKey(null, k, columns(k, "A", "B")));
            assertFalse(parser.isAlternativeKey(null, k, columns(k, "B", "A")));
            assertFalse(parser.isAlternativeKey(null, k, columns(k, "B", "C")));
            assertFalse(parser.isAlternativeKey(null, k, columns(k, "A", "B", "C")));
        }
    }

    private static List<ColumnModel> columns(TableModel table, String... names) {
        // One column per name, each owned by the given table, in argument order.
        return Stream.of(names).map(n -> new ColumnModel(n, "NUMBER(1)", true, null, table)).collect(Collectors.toList());
    }

    @Test
    void intervalAndTimestampTypesTakeNeitherSizeNorScale() {
        OracleDatabaseParser parser = parser(Models.params("oracle", "ora3", "hr"));
        // The mixed-case spelling also checks that these type names are recognised regardless of
        // case.
        for (String type : List.of("INTERVAL YEAR(2) TO MONTH", "Timestamp(6) With Time Zone")) {
            assertFalse(parser.takesSize(type), type);
            assertFalse(parser.takesScale(type), type);
        }
        // INTERVAL DAY TO SECOND, by contrast, is expected to take a size.
        assertTrue(parser.takesSize("INTERVAL DAY(2) TO SECOND(6)"));
    }

    @Test
    void stripQuotesDropsAtMostOneQuoteAtEachEnd() throws Exception {
        // stripQuotes is private, so it is reached through reflection with setAccessible.
        Method stripQuotes = OracleDatabaseParser.class.getDeclaredMethod("stripQuotes", String.class);
        stripQuotes.setAccessible(true);
        OracleDatabaseParser parser = parser(Models.params("oracle", "ora4", "hr"));
        assertEquals("SAL", stripQuotes.invoke(parser, "SAL"));
        // Doubled quotes lose only one layer, so ""SAL"" becomes "SAL".
        assertEquals("\"SAL\"", stripQuotes.invoke(parser, "\"\"SAL\"\""));
        assertEquals("", stripQuotes.invoke(parser, ""));
        // The cast to Object passes null as the single argument rather than as a null array of
        // arguments; null is expected back.
        assertNull(stripQuotes.invoke(parser, (Object) null));
    }
}
