/*
 * Tests reverse engineering of a SQL Server database into a DatabaseModel. Three tests run
 * Models.write into the temp directory and check the tables, columns, keys, indexes, checks,
 * references, views and sequences that come out. Two tests call the parser's loaders directly on a
 * DriverManager connection, assigning the parser's connection field themselves before the call.
 * One test checks view-text parsing on plain strings.
 */
package pl.quaralia.dbwm.reverse_engineering.database_parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.quaralia.dbwm.reverse_engineering.database_parser.Models.names;
import static pl.quaralia.dbwm.reverse_engineering.database_parser.Models.property;
import static pl.quaralia.dbwm.reverse_engineering.database_parser.Models.table;

import java.io.File;
import java.sql.Connection;
import java.lang.reflect.Proxy;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garrirel.reverse.params.DbLoggingParams;
import com.garrirel.reverse.params.JavaDbConnectionParams;
import com.garrirel.reverse.params.ReverseParams;
import com.garrirel.xml.model.Column;
import com.garrirel.xml.model.DatabaseModel;
import com.garrirel.xml.model.Index;
import com.garrirel.xml.model.Reference;
import com.garrirel.xml.model.Sequence;
import com.garrirel.xml.model.Table;
import com.garrirel.xml.model.View;

import pl.quaralia.dbwm.common.model_import.model.ColumnModel;
import pl.quaralia.dbwm.common.model_import.model.TableModel;

class SqlServerDatabaseParserTest {
    /**
     * JUnit gives each test a fresh directory, so output written by one test never meets
     * another's.
     */
    @TempDir
    File dir;

    /**
     * Every role wrapper wraps the same ReverseParams, so fields set on it before this call
     * (regexp, lowerCase) reach the parser.
     */
    private static SqlServerDatabaseParser parser(ReverseParams p) {
        return new SqlServerDatabaseParser(new JavaDbConnectionParams(p), new Properties(), Models.DRIVER, 1, new DbLoggingParams(p));
    }

    @Test
    void writesDboAsModel() throws Exception {
        DatabaseModel model = Models.write(parser(Models.params("sqlserver", "ss1", "sa")), dir);

        assertEquals("MICROSOFT_SQL_SERVER", model.getDatabaseEngine());
        // Both the order and the names are asserted, so CUST must come out before ORD.
        assertEquals(List.of("CUST", "ORD"), model.getTables().getTable().stream().map(Table::getName).collect(Collectors.toList()));
        Table cust = table(model, "CUST");
        Table ord = table(model, "ORD");
        assertEquals("Customers", cust.getDescription());
        List<Column> columns = cust.getColumns().getColumn();
        assertEquals("int", columns.get(0).getType());
        // The identity settings are read back as string properties, not as numbers or booleans.
        assertEquals(List.of("true", "10", "2"), List.of(property(columns.get(0).getProperties(), "identity"),
                property(columns.get(0).getProperties(), "identity_seed"), property(columns.get(0).getProperties(), "identity_increment")));
        assertEquals("Mail", columns.get(1).getDescription());
        assertEquals("DF__CUST__CREATED", property(columns.get(2).getProperties(), "default_constraint_name"));
        assertEquals(List.of("EMAIL"), names(cust.getAlternateKeys().getAlternateKey().get(0).getColumns().getColumn()));
        assertEquals(List.of("ORD_NO", "LINE"), names(ord.getPrimaryKey().getColumns().getColumn()));

        Index index = ord.getIndexes().getIndex().get(0);
        assertEquals("ORD_IX", index.getName());
        // One flag per index column, in key order: the first column is descending and the second
        // ascending.
        assertEquals(List.of(false, true), index.getColumns().getColumn().stream().map(c -> c.isAscending()).collect(Collectors.toList()));
        // The names are sorted before comparing, so the order in which checks are read does not
        // matter.
        assertEquals(List.of("ORD_AMOUNT_CK", "ORD_LINE_CK"),
                ord.getTableChecks().getTableCheck().stream().map(c -> c.getName()).sorted().collect(Collectors.toList()));
        Reference reference = model.getReferences().getReference().get(0);
        assertEquals(List.of("ORD_CUST_FK", "NO ACTION", "NO ACTION"),
                List.of(reference.getName(), reference.getOnUpdateAction(), reference.getOnDeleteAction()));

        View view = model.getViews().getView().get(0);
        assertEquals(List.of("ORD_NO", "AMOUNT"), view.getViewColumns().getViewColumn().stream().map(c -> c.getName()).collect(Collectors.toList()));
        assertTrue(view.getSQLQuery().startsWith("SELECT"), view.getSQLQuery());
        Sequence sequence = model.getSequences().getSequence().get(0);
        assertEquals(List.of("ORD_SEQ", "7", "3", "DBO"),
                List.of(sequence.getName(), sequence.getStartWith(), sequence.getIncrementBy(), property(sequence.getProperties(), "schema")));
    }

    @Test
    void regexpAndLowercaseKeepMatchingObjectsAndDropReferencesLeavingThem() throws Exception {
        ReverseParams p = Models.params("sqlserver", "ss2", "sa");
        // The upper-case pattern still yields the lower-case names asserted below. ORD_CUST_FK
        // leads from ORD to CUST, which the pattern drops, so no reference is expected.
        p.regexp = "ORD.*";
        p.lowerCase = true;
        DatabaseModel model = Models.write(parser(p), dir);

        assertEquals(List.of("ord"), model.getTables().getTable().stream().map(Table::getName).collect(Collectors.toList()));
        assertEquals("ord_no", table(model, "ord").getColumns().getColumn().get(0).getName());
        assertEquals("ord_v", model.getViews().getView().get(0).getName());
        assertTrue(model.getReferences().getReference().isEmpty());
        assertEquals("ord_seq", model.getSequences().getSequence().get(0).getName());
    }

    @Test
    void binaryKeepsItsSize() throws Exception {
        DatabaseModel model = Models.write(parser(Models.params("sqlserver", "ss5", "sa")), dir);
        // The column type text carries its length, not just the base type name.
        assertEquals("binary(16)", Models.type(table(model, "CUST"), "TOKEN"));
    }

    @Test
    void indexQueryIsClosedOnceRead() throws Exception {
        ReverseParams p = Models.params("sqlserver", "ss6", "sa");
        SqlServerDatabaseParser parser = parser(p);
        TableModel ord = new TableModel();
        ord.setSchema("DBO");
        ord.setName("ORD");
        List<Statement> statements = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection(p.jdbcUrl, "sa", "")) {
            // The proxy forwards every call to the real connection and records each Statement it
            // returns. The metadata below comes from the unwrapped connection, so only statements
            // the parser opens through its field are recorded.
            parser.connection = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class},
                    (proxy, method, args) -> {
                        Object result = method.invoke(connection, args);
                        if (result instanceof Statement) {
                            statements.add((Statement) result);
                        }
                        return result;
                    });
            parser.loadIndexes(connection.getMetaData(), ord);
            // loadIndexes must open exactly one statement, and it must be closed by the time the
            // method returns.
            assertEquals(1, statements.size());
            assertTrue(statements.get(0).isClosed());
        }
    }

    @Test
    void extractViewSelectKeepsAFormItCannotParse() {
        SqlServerDatabaseParser parser = parser(Models.params("sqlserver", "ss3", "sa"));
        // With a column list and WITH SCHEMABINDING, only the text after AS comes back. The
        // bracketed form is returned unchanged.
        assertEquals("select 1 a", parser.extractViewSelect("create view dbo.v (a) with schemabinding as select 1 a"));
        assertEquals("CREATE VIEW [dbo].[v] AS SELECT 1", parser.extractViewSelect("CREATE VIEW [dbo].[v] AS SELECT 1"));
    }

    @Test
    void columnDescriptionBeyondTheModelsColumnsIsSkipped() throws Exception {
        ReverseParams p = Models.params("sqlserver", "ss4", "sa");
        SqlServerDatabaseParser parser = parser(p);
        TableModel cust = new TableModel();
        cust.setSchema("DBO");
        cust.setName("CUST");
        // Only ID is added, so the model's column list is shorter than the table's.
        cust.addColumn(new ColumnModel("ID", "int", false, null, cust));
        try (Connection connection = DriverManager.getConnection(p.jdbcUrl, "sa", "")) {
            parser.connection = connection;
            // EMAIL, the second column, has a description; the model holds only the first
            parser.loadColumnDescriptions(cust);
        }
        // The out-of-range description is skipped without an exception, and ID's description stays
        // null.
        assertNull(cust.getColumn(0).getDescription());
    }
}
