/*
 * Checks the Snowflake parser against databases built from snowflake-test.sql. The main test
 * writes schema PUBLIC as XML and checks table options, external tables with their keys and
 * locations, and secure and materialized views. Other tests call the loaders for external tables,
 * primary keys and view properties directly, on a connection they open and assign to the parser.
 * Some tests change the database first, through a statement or the URL, and one captures stderr to
 * show that a failed materialized-view listing is logged while the rest is still read.
 */
package pl.quaralia.dbwm.reverse_engineering.database_parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.quaralia.dbwm.reverse_engineering.database_parser.Models.names;
import static pl.quaralia.dbwm.reverse_engineering.database_parser.Models.property;
import static pl.quaralia.dbwm.reverse_engineering.database_parser.Models.table;
import static pl.quaralia.dbwm.reverse_engineering.database_parser.Models.type;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garrirel.reverse.params.DatabaseParams;
import com.garrirel.reverse.params.ParserSettings;
import com.garrirel.reverse.params.ReverseParams;
import com.garrirel.xml.model.DatabaseModel;
import com.garrirel.xml.model.Table;
import com.garrirel.xml.model.View;

import pl.quaralia.dbwm.common.model_import.model.ExternalTable;
import pl.quaralia.dbwm.common.model_import.model.SchemaModel;
import pl.quaralia.dbwm.common.model_import.model.TableModel;
import pl.quaralia.dbwm.common.model_import.model.ViewModel;

class SnowflakeDatabaseParserTest {
    @TempDir
    File dir;

    private static SnowflakeDatabaseParser parser(ReverseParams p) {
        return new SnowflakeDatabaseParser(new DatabaseParams(p), new Properties(), Models.DRIVER, 3, new ParserSettings(p));
    }

    @Test
    void writesPublicWithSnowflakeObjectsAsModel() throws Exception {
        ReverseParams p = Models.params("snowflake", "sf1", "u");
        p.schemas = List.of("PUBLIC");
        DatabaseModel model = Models.write(parser(p), dir);

        assertEquals("SNOWFLAKE", model.getDatabaseEngine());
        // External tables are expected in the table list, after the ordinary table.
        assertEquals(List.of("ORDERS", "EXT", "EXT2"), model.getTables().getTable().stream().map(Table::getName).collect(Collectors.toList()));
        Table orders = table(model, "ORDERS");
        // Table options come out as string properties: the transient flag, the cluster key
        // expression and the retention value.
        assertEquals(List.of("true", "LINEAR(ID)", "1"), List.of(property(orders.getProperties(), "transient"),
                property(orders.getProperties(), "cluster_by"), property(orders.getProperties(), "data_retention")));
        // Types are expected in lower case, with size and scale kept.
        assertEquals(List.of("int", "decimal(10,2)", "varchar(20)"), List.of(type(orders, "ID"), type(orders, "AMOUNT"), type(orders, "NOTE")));
        Table ext = table(model, "EXT");
        assertEquals(List.of("A", "B", "C"), ext.getColumns().getColumn().stream().map(c -> c.getName()).collect(Collectors.toList()));
        // Key columns follow the key sequence, B before A, not the table's column order A, B, C.
        assertEquals(List.of("B", "A"), names(ext.getPrimaryKey().getColumns().getColumn()));
        assertEquals("PK_EXT", ext.getPrimaryKey().getName());
        assertEquals("@S/x/", property(ext.getProperties(), "location"));

        View big = model.getViews().getView().get(0);
        assertEquals("true", property(big.getProperties(), "secure"));
        // The secure view's query is expected to start at SELECT, with the CREATE part removed.
        assertTrue(big.getSQLQuery().startsWith("SELECT"), big.getSQLQuery());
        View mv = model.getViews().getView().get(1);
        // Expected for the materialized view: name, query, cluster key, secure flag and first
        // column name.
        assertEquals(List.of("MV", "SELECT ID FROM ORDERS", "LINEAR(ID)", "true", "ID"), List.of(mv.getName(), mv.getSQLQuery(),
                property(mv.getProperties(), "cluster_by"), property(mv.getProperties(), "secure"),
                mv.getViewColumns().getViewColumn().get(0).getName()));
    }

    @Test
    void externalTableFormatTypeWinsOverNameAndKeyColumnsMustBeTheTables() throws Exception {
        ReverseParams p = Models.params("snowflake", "sf2", "u");
        SnowflakeDatabaseParser parser = parser(p);
        SchemaModel schema = new SchemaModel();
        try (Connection connection = DriverManager.getConnection(p.jdbcUrl, "u", "")) {
            parser.connection = connection;
            // Loads the database's external tables into schema; EXT is then built by hand with no
            // columns, so loadPrimaryKey must fail on key column B, which it cannot find.
            parser.loadExternalTables(schema);
            ExternalTable ext = new ExternalTable();
            ext.setCatalog("SF2");
            ext.setSchema("PUBLIC");
            ext.setName("EXT");
            assertEquals("Column B not found in external table EXT",
                    assertThrows(MetadataException.class, () -> parser.loadPrimaryKey(ext)).getMessage());
        }
        List<String> formats = schema.getExternalTables().stream().map(t -> t.getProperties().get("file_format")).collect(Collectors.toList());
        // The first table is expected in TYPE form although its test name says a format name is
        // also present, the second falls back to FORMAT_NAME, and the third uses TYPE.
        assertEquals(List.of("{ TYPE = { PARQUET} }", "{ FORMAT_NAME = 'FMT'}", "{ TYPE = { CSV} }"), formats);
    }

    @Test
    void materializedViewOutsideTheCurrentSchemaKeepsItsColumnsAndQuery() throws Exception {
        ReverseParams p = Models.params("snowflake", "sf5", "u");
        p.schemas = List.of("OTHER");
        // Only OTHER is read; the materialized view's query refers to PUBLIC.ORDERS, yet its
        // definition and columns must still come through.
        ViewModel mv = parser(p).parse().getMaterializedViews().iterator().next();
        assertEquals(List.of("LAST_MV", "select ID from PUBLIC.ORDERS", "ID"),
                List.of(mv.getName(), mv.getDefinition(), mv.getColumns().get(0).getName()));
    }

    @Test
    void viewDefinitionIsTheTextAfterTheAsKeyword() throws Exception {
        ReverseParams p = Models.params("snowflake", "sf3", "u");
        SnowflakeDatabaseParser parser = parser(p);
        ViewModel view = new ViewModel();
        view.setSchema("PUBLIC");
        view.setName("BIG");
        try (Connection connection = DriverManager.getConnection(p.jdbcUrl, "u", "")) {
            // Snowflake keeps the text as written: here a lower-case "as", after a name holding "AS"
            connection.createStatement().execute("CREATE OR REPLACE VIEW STANDIN.INFORMATION_SCHEMA_VIEWS AS SELECT "
                    + "'PUBLIC' TABLE_SCHEMA, 'BIG' TABLE_NAME, 'NO' IS_SECURE, 'create view LAST_CASES as select 1' VIEW_DEFINITION, NULL COMMENT");
            parser.connection = connection;
            parser.loadViewProperties(null, view);
        }
        // The AS inside LAST_CASES must not be taken as the keyword.
        assertEquals("select 1", view.getDefinition());
    }

    @Test
    void failedMaterializedViewListingIsLoggedAndTheRestRead() throws Exception {
        ReverseParams p = Models.params("snowflake", "sf4", "u");
        // Adds a statement to the URL's INIT part that drops the view the materialized views are
        // listed from, so that listing fails.
        p.jdbcUrl += "\\;DROP VIEW STANDIN.SHOW_MATERIALIZED_VIEWS";
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream systemErr = System.err;
        // Autoflush is on, so the message is in the buffer before it is read.
        System.setErr(new PrintStream(err, true));
        SchemaModel schema;
        try {
            schema = parser(p).parse();
        } finally {
            System.setErr(systemErr);
        }
        // The failure is expected in the log, while the table, the external tables and the view
        // still load.
        assertTrue(err.toString().contains("Couldn't fetch metadata for the materialized view"), err.toString());
        assertEquals(List.of("ORDERS"), schema.getTables().stream().map(TableModel::getName).collect(Collectors.toList()));
        // Expected counts: 3 external tables, 1 view and no materialized views.
        assertEquals(List.of(3, 1, 0), List.of(schema.getExternalTables().size(), schema.getViews().size(), schema.getMaterializedViews().size()));
    }
}
