/*
 * Reads Snowflake catalog metadata over the inherited JDBC connection and fills a SchemaModel with
 * external tables, materialized views and extra properties of ordinary tables and views. External
 * tables and materialized views are loaded in two passes. The first pass lists the objects, keeps
 * those that isTableIncluded accepts and adds them to the schema. The second pass queries each
 * added object's columns, and for external tables its primary key, while logging progress. Lookups
 * either bind name and schema into information_schema queries or write names into SHOW and DESC
 * commands through quotedName.
 */
package pl.quaralia.dbwm.reverse_engineering.database_parser;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.garrirel.reverse.params.DatabaseParams;
import com.garrirel.reverse.params.ParserSettings;
import pl.quaralia.dbwm.common.model_import.model.ColumnModel;
import pl.quaralia.dbwm.common.model_import.model.SchemaModel;
import pl.quaralia.dbwm.common.model_import.model.ExternalColumn;
import pl.quaralia.dbwm.common.model_import.model.ExternalTable;
import pl.quaralia.dbwm.common.model_import.model.MaterializedView;
import pl.quaralia.dbwm.common.model_import.model.UniqueKeyModel;
import pl.quaralia.dbwm.common.model_import.model.TableModel;
import pl.quaralia.dbwm.common.model_import.model.BaseTableModel;
import pl.quaralia.dbwm.common.model_import.model.ViewModel;
import pl.quaralia.dbwm.common.model_import.model2xml.Model2XmlSettings;
import pl.quaralia.dbwm.reverse_engineering.mappings.TypeMapping;
import pl.quaralia.dbwm.reverse_engineering.mappings.SnowflakeQueryColumnsMapping;

public class SnowflakeDatabaseParser extends AbstractDatabaseParser {
    /**
     * Word boundaries stop AS inside names such as ALIAS or LAST_MV from matching, and
     * CASE_INSENSITIVE accepts as, As and AS alike. Only indexOfAs uses this pattern.
     */
    private static final Pattern AS_KEYWORD = Pattern.compile("\\bAS\\b", Pattern.CASE_INSENSITIVE);

    /**
     * Returned by getTypesWithoutSize. Entries are lower case, as are the names normalizeTypeName
     * returns, such as int.
     */
    private static final List<String> typesWithoutSize = Arrays.asList(
            "int", "smallint", "bigint",
            "float", "double", "date", "datetime", "time", "timestamp", "timestamp_tz",
            "text", "binary", "varbinary", "boolean", "geography",
            "variant", "object", "array", "integer", "numeric", "float4", "float8",
            "double precision", "real", "character", "string", "timestamp_ltz", "timestamp_ntz"
    );

    /**
     * Holds the same entries as typesWithoutSize plus "varchar" and "char".
     */
    private static final List<String> typesWithoutScale = Arrays.asList(
            "int", "smallint", "bigint",
            "float", "double", "date", "datetime", "time", "timestamp", "timestamp_tz",
            "varchar", "char", "text", "binary", "varbinary", "boolean", "geography",
            "variant", "object", "array", "integer", "numeric", "float4", "float8",
            "double precision", "real", "character", "string", "timestamp_ltz", "timestamp_ntz"

    );

    /**
     * The base constructor takes the same values in a different order: driver name, properties,
     * parser number, database parameters and settings. After that, the Snowflake model-to-XML
     * settings are selected.
     */
    public SnowflakeDatabaseParser(DatabaseParams dbParams, Properties connectionProperties, String driverName,
                                   int parserNumber, ParserSettings parserSettings) {
        super(driverName, connectionProperties, parserNumber, dbParams, parserSettings);
        setSettings(Model2XmlSettings.SNOWFLAKE);
    }

    @Override
    protected TypeMapping getMappingType() {
        return null;
    }

    @Override
    protected void readTables(DatabaseMetaData metadata, SchemaModel database) throws MetadataException {
    }

    @Override
    protected void markAsUnique(Map<String, String> properties) {
        //Empty method
    }

    @Override
    protected void loadExternalTables(SchemaModel database) throws MetadataException {
        // Lists every external table that information_schema shows. Catalog, schema, name and
        // comment are read before filtering so that isTableIncluded can judge each row.
        String sql = "select * from information_schema.external_tables";
        try (Statement statement = connection.createStatement();
             ResultSet tablesRs = statement.executeQuery(sql)) {
            while (tablesRs.next()) {
                ExternalTable externalTable = new ExternalTable();
                String catalogName = readExternalTableCatalog(tablesRs);
                String schemaName = readExternalTableSchema(tablesRs);
                String tableName = readExternalTableName(tablesRs);
                String tableDescription = readExternalTableComment(tablesRs);
                // Only included tables are added to the schema. Each one gets a second, per-table
                // query for location, file format and comment, which runs while this listing
                // result set is still open on the same connection.
                if (isTableIncluded(catalogName, schemaName, tableName)) {
                    database.addExternalTable(externalTable);
                    externalTable.setCatalog(catalogName);
                    externalTable.setSchema(schemaName);
                    externalTable.setName(tableName);
                    externalTable.setDescription(tableDescription);
                    loadExternalTableProperties(externalTable);
                    if (addSchemaProperty) {
                        addExternalSchemaProperty(externalTable);
                    }
                }
            }
        } catch (SQLException ex) {
            // Any SQL failure while listing aborts the whole external-table load. Tables already
            // added stay in the schema but get no columns or primary key.
            throw new MetadataException("Cannot fetch metadata for external tables");
        }

        // Second pass, run after the listing statement has closed: each added table gets its
        // columns and then its primary key. The pre-increment makes the first progress number 1.
        int tableIndex = 0;
        // The double cast through a raw Set lets the schema's external-table collection be
        // iterated as ExternalTable; the cast is unchecked.
        for (ExternalTable externalTable : (Set<ExternalTable>) (Set) database.getExternalTables()) {
            loadExternalTableDetails(externalTable);
            int columnCount = externalTable.getColumns().size();
            logProgress(++tableIndex, columnCount);
        }
        // Ends the progress output with a line break.
        System.out.println();
    }

    @Override
    protected void loadMaterializedViews(DatabaseMetaData metadata, SchemaModel database) throws MetadataException {
        // Each row describes one view, and readMaterializedView and addViewProperties read it by
        // the labels name, database_name, schema_name, comment, text, cluster_by and is_secure.
        String sql = "SHOW MATERIALIZED VIEWS";
        try (Statement viewStmt = connection.createStatement();
             ResultSet viewRs = viewStmt.executeQuery(sql)) {
            while (viewRs.next()) {
                MaterializedView materializedView = readMaterializedView(viewRs);
                // A null result means isTableIncluded rejected the view.
                if (materializedView != null) {
                    database.addMaterializedView(materializedView);
                }
            }

        } catch (SQLException ex) {
            // Unlike the external-table path, a failure here only warns. Views added before the
            // failure still get their columns loaded below.
            TableModel.warn("Couldn't fetch metadata for the materialized view: " + ex.getMessage());
        }
        // Each call to loadMaterializedViewColumns catches its own failures, so one view that
        // cannot be described does not stop the rest. Numbering starts at 1.
        int currentViewNumber = 1;
        for (MaterializedView materializedView : (Set<MaterializedView>) (Set) database.getMaterializedViews()) {
            loadMaterializedViewColumns(materializedView);
            logProgress(currentViewNumber, materializedView.getColumns().size());
            currentViewNumber++;
        }
        TableModel.println();
    }

    /**
     * Adds the columns reported by DESC MATERIALIZED VIEW, named by database, schema and name, to
     * the given view.
     */
    private void loadMaterializedViewColumns(MaterializedView materializedView) {
        String viewName = materializedView.getName();
        // The view's database, schema and name are quoted and joined, so DB, PUBLIC and MV give
        // "DB"."PUBLIC"."MV".
        String sql = "DESC MATERIALIZED VIEW " + quotedName(materializedView.getCatalog(), materializedView.getSchema(), viewName);
        try (Statement columnStmt = connection.createStatement();
             ResultSet columnRs = columnStmt.executeQuery(sql)) {
            while (columnRs.next()) {
                // DESC rows whose kind is anything other than COLUMN are skipped.
                if (readString(columnRs, "kind",
                        "Couldn't get the 'kind' column of the materialized view '" + viewName + "'")
                        .equals("COLUMN")) {
                    String columnName = readString(columnRs, "name",
                            "Couldn't get the column name of the materialized view '" + viewName + "'");
                    String columnType = readString(columnRs, "type",
                            "Couldn't get the column '" + columnName + "' of the materialized view '" + viewName + "'");
                    // Only an exact upper-case Y counts as nullable.
                    boolean isNullable = readString(columnRs, "null?",
                            "Couldn't get the column '" + columnName + "' type of the materialized view '" + viewName + "'")
                            .equals("Y");
                    String defaultValue = readString(columnRs, "default",
                            "Couldn't get the default value of the column '" + columnName + "' of the materialized view '" + viewName + "'");
                    String description = readString(columnRs, "comment",
                            "Couldn't get the comment the column '" + columnName + "' of the materialized view '" + viewName + "'");
                    // The column is created with the view as its owner and then added to the
                    // view's column list.
                    ColumnModel viewColumn = new ColumnModel(columnName, columnType, isNullable, defaultValue, materializedView);
                    viewColumn.setDescription(description);
                    materializedView.addColumn(viewColumn);
                }

            }
        } catch (SQLException | MetadataException ex) {
            // A failure on any row ends reading for this view only. Columns added before the
            // failure stay on the view.
            TableModel.warn("Cannot fetch column metadata for the materialized view: " + ex.getMessage());
        }
    }

    /**
     * Builds a view from one row of SHOW MATERIALIZED VIEWS. Returns null when the view is
     * excluded by isTableIncluded.
     */
    private MaterializedView readMaterializedView(ResultSet rs) throws MetadataException {
        String viewName = readString(rs, "name",
                "Couldn't fetch the materialized view's name");
        String catalogName = readString(rs, "database_name",
                "Couldn't fetch the catalog of the materialized view '" + viewName + "'");
        String schemaName = readString(rs, "schema_name",
                "Couldn't fetch the schema of the materialized view '" + catalogName + "." + viewName + "'");
        String description = readString(rs, "comment",
                "Couldn't fetch the comment of the materialized view: " + viewName);
        // The log line is written before filtering, so excluded views are logged too.
        TableModel.log(new String[]{"Building a materialized view", catalogName, schemaName, viewName});
        if (isTableIncluded(catalogName, schemaName, viewName)) {
            MaterializedView materializedView = new MaterializedView();
            materializedView.setName(viewName);
            materializedView.setCatalog(catalogName);
            materializedView.setSchema(schemaName);
            materializedView.setDescription(description);

            // The definition text is read only for views that pass the filter.
            String sqlQuery = readString(rs, "text",
                    "Couldn't get the sql query of the materialized view: " + viewName);
            // Keeps only the text after the first AS keyword, trimmed. For example, "CREATE
            // MATERIALIZED VIEW LAST_MV as SELECT 1" gives "SELECT 1": the AS inside LAST_MV is no
            // keyword, and the keyword may be in any case.
            materializedView.setDefinition(sqlQuery.substring(indexOfAs(sqlQuery) + "AS".length()).trim());
            // Properties come from the same SHOW row, so this call must run before the caller
            // advances the result set.
            addViewProperties(rs, materializedView, viewName);
            return materializedView;
        }
        return null;
    }

    /**
     * Writes cluster_by with whatever readString returns, and writes schema only when
     * addSchemaProperty is set.
     */
    private void addViewProperties(ResultSet rs, MaterializedView materializedView, String viewName) throws MetadataException {
        materializedView.getProperties().put("cluster_by", readString(rs, "cluster_by",
                "Cannot fetch an additional property cluster_by for the materialized view: " + viewName));
        if (addSchemaProperty) {
            materializedView.getProperties().put("schema", readString(rs, "schema_name",
                    "Cannot fetch an additional property schema_name for the materialized view: " + viewName));
        }
        String isSecure = readString(rs, "is_secure",
                "Cannot fetch an additional property is_secure for the materialized view: " + viewName);
        // The whole value must be true or yes, in any case. TRUE or Yes sets secure to "true",
        // while false, no, or yes with a trailing space set nothing. No secure entry is ever
        // written as false.
        if (Pattern.compile("true|yes", Pattern.CASE_INSENSITIVE).matcher(isSecure).matches()) {
            materializedView.getProperties().put("secure", Boolean.TRUE.toString());
        }
    }

    @Override
    protected boolean isUnique(Map<String, String> properties) {
        return false;
    }

    @Override
    protected void loadTableProperties(TableModel table) throws MetadataException {
        // Finds the table by name and schema only, with both values bound as parameters. The
        // catalog is not part of the filter.
        String sql = "select is_transient, clustering_key, retention_time, comment from information_schema.tables " +
                "where table_name = ? and table_schema = ?";

        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, table.getName());
            ps.setString(2, table.getSchema());
            try (ResultSet rs = ps.executeQuery()) {
                // Each row found overwrites the values set by the row before it. A null column
                // leaves any earlier value in place.
                while (rs.next()) {
                    String isTransient = rs.getString(1);
                    String clusterBy = rs.getString(2);
                    String dataRetention = rs.getString(3);
                    String tableComment = rs.getString(4);
                    // Only the exact string YES marks a table transient; any other value adds no
                    // transient entry.
                    if ("YES".equals(isTransient)) {
                        table.getProperties().put("transient", Boolean.TRUE.toString());
                    }
                    if (clusterBy != null) {
                        table.getProperties().put("cluster_by", clusterBy);
                    }
                    if (dataRetention != null) {
                        table.getProperties().put("data_retention", dataRetention);
                    }
                    // A null comment keeps whatever description the table already had.
                    if (tableComment != null) {
                        table.setDescription(tableComment);
                    }
                }
            }
        } catch (SQLException ex) {
            throw new MetadataException("Cannot fetch additional properties for table: " + table.getName(), ex);
        }
    }

    @Override
    protected void addTableSchema(TableModel table) {
        // A table without a schema gets no schema property.
        if (table.getSchema() != null) {
            table.getProperties().put("schema", table.getSchema());
        }
    }

    @Override
    protected void addViewSchema(ViewModel view) {
        if (view.getSchema() != null) {
            view.getProperties().put("schema", view.getSchema());
        }
    }

    @Override
    protected void loadViewProperties(DatabaseMetaData metadata, ViewModel view) throws MetadataException {
        // The base properties are loaded first, and the secure flag, definition and comment read
        // below are applied after them.
        super.loadViewProperties(metadata, view);
        String sql = "select is_secure, view_definition, comment from information_schema.views " +
                "where table_name = ? and table_schema = ?";

        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, view.getName());
            ps.setString(2, view.getSchema());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String isSecure = rs.getString(1);
                    String viewDefinition = rs.getString(2);
                    String description = rs.getString(3);
                    // Only the exact string YES sets secure here, whereas the materialized-view
                    // path accepts true or yes in any case.
                    if ("YES".equals(isSecure)) {
                        view.getProperties().put("secure", Boolean.TRUE.toString());
                    }
                    if (viewDefinition != null) {
                        // Keeps the text after the first AS keyword, in any case and not inside a
                        // name. If it is absent, indexOfAs returns -1, so the substring starts at
                        // index 1 and only the first character is dropped.
                        String sqlQuery = viewDefinition.substring(indexOfAs(viewDefinition) + "AS".length());
                        view.setDefinition(sqlQuery.trim());
                    }
                    // A null comment leaves the view's existing description unchanged.
                    if (description != null) {
                        view.setDescription(description);
                    }
                }
            }
        } catch (SQLException ex) {
            throw new MetadataException("Cannot fetch additional properties for table: " + view.getName(), ex);
        }
    }

    @Override
    protected void loadTableChecks(DatabaseMetaData databaseMetaData, TableModel table) throws MetadataException {
        //empty method
    }

    @Override
    protected void loadSequences(DatabaseMetaData databaseMetaData, SchemaModel schema) throws MetadataException {
        //empty method
    }

    @Override
    protected List<String> getTypesWithoutSize() {
        return typesWithoutSize;
    }

    @Override
    protected List<String> getTypesWithoutScale() {
        return typesWithoutScale;
    }

    @Override
    protected void loadViewDefinition(ViewModel view) throws MetadataException {
        //empty method
    }

    @Override
    protected boolean isAlternativeKey(DatabaseMetaData dbMetadata, BaseTableModel table, List<ColumnModel> columns) throws MetadataException {
        return false;
    }

    /**
     * The type is lower-cased first, then two NUMBER forms are mapped. "NUMBER(38)" becomes "int"
     * and "NUMBER(10,2)" becomes "decimal(10,2)". "NUMBER(10)" has no comma and stays
     * "number(10)". Any other name, such as "VARCHAR(16)", comes back only lower-cased.
     */
    @Override
    protected String normalizeTypeName(String type) {
        String normalizedType = type.toLowerCase();

        if ("number(38)".equals(normalizedType)) {
            return "int";
        } else if (normalizedType.startsWith("number") && normalizedType.contains(",")) {
            // replaceAll replaces every occurrence of "number", not only the leading one.
            return normalizedType.replaceAll("number", "decimal");
        }

        return normalizedType;
    }

    private void loadExternalTableProperties(ExternalTable externalTable) throws MetadataException {
        // Column names are the string forms of SnowflakeQueryColumnsMapping constants. Name and
        // schema are bound below, and the catalog is not filtered.
        String sql = "select " + SnowflakeQueryColumnsMapping.LOCATION + ", " +
                SnowflakeQueryColumnsMapping.FILE_FORMAT_NAME + ", " + SnowflakeQueryColumnsMapping.FILE_FORMAT_TYPE + ", " +
                SnowflakeQueryColumnsMapping.COMMENT + " from information_schema.external_tables where " + SnowflakeQueryColumnsMapping.TABLE_NAME + " = ? and " +
                SnowflakeQueryColumnsMapping.TABLE_SCHEMA + " = ?";

        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, externalTable.getName());
            ps.setString(2, externalTable.getSchema());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String location = rs.getString(1);
                    String fileFormatName = rs.getString(2);
                    String fileFormatType = rs.getString(3);
                    String tableComment = rs.getString(4);
                    if (location != null) {
                        externalTable.getProperties().put("location", location);
                    }
                    if (fileFormatName != null) {
                        externalTable.getProperties().put("file_format", "{ FORMAT_NAME = '" + fileFormatName + "'}");
                    }
                    // When both a format name and a format type are returned, this TYPE form
                    // replaces the FORMAT_NAME form under the same key. For example, name CSV_FMT
                    // with type CSV leaves "{ TYPE = { CSV} }".
                    if (fileFormatType != null) {
                        externalTable.getProperties().put("file_format", "{ TYPE = { " + fileFormatType + "} }");
                    }
                    // A non-null comment here replaces the description taken from the listing
                    // query.
                    if (tableComment != null) {
                        externalTable.setDescription(tableComment);
                    }
                }
            }
        } catch (SQLException ex) {
            throw new MetadataException("Cannot fetch additional properties for external table: " + externalTable.getName(), ex);
        }
    }

    private void addExternalSchemaProperty(ExternalTable externalTable) {
        if (externalTable.getSchema() != null) {
            externalTable.getProperties().put("schema", externalTable.getSchema());
        }
    }

    /**
     * Reads the TABLE_NAME label from the current row and wraps any SQL failure in a
     * MetadataException that says what was being read. The three helpers below for schema, catalog
     * and comment work the same way.
     */
    private String readExternalTableName(ResultSet tablesRs) throws MetadataException {
        try {
            return tablesRs.getString(SnowflakeQueryColumnsMapping.TABLE_NAME.toString());
        } catch (SQLException ex) {
            throw new MetadataException("Error reading external table name", ex);
        }
    }

    private String readExternalTableSchema(ResultSet tablesRs) throws MetadataException {
        try {
            return tablesRs.getString(SnowflakeQueryColumnsMapping.TABLE_SCHEMA.toString());
        } catch (SQLException ex) {
            throw new MetadataException("Error reading external table schema name", ex);
        }
    }

    private String readExternalTableCatalog(ResultSet tablesRs) throws MetadataException {
        try {
            return tablesRs.getString(SnowflakeQueryColumnsMapping.TABLE_CATALOG.toString());
        } catch (SQLException ex) {
            throw new MetadataException("Error reading external table catalog name", ex);
        }
    }

    private String readExternalTableComment(ResultSet tablesRs) throws MetadataException {
        try {
            return tablesRs.getString(SnowflakeQueryColumnsMapping.COMMENT.toString());
        } catch (SQLException ex) {
            throw new MetadataException("Error reading external table description", ex);
        }
    }

    /**
     * Columns must be loaded first, because findColumn looks up primary key columns among the
     * table's current columns. Reversing the order would throw a column-not-found
     * MetadataException on the first key row.
     */
    private void loadExternalTableDetails(ExternalTable externalTable) throws MetadataException {
        loadColumns(externalTable);
        loadPrimaryKey(externalTable);
    }

    /**
     * Orders key columns by key sequence: the TreeMap sorts on the short key, so rows returned
     * with sequence 2 and then 1 give a list starting with the column of sequence 1. A table with
     * no key rows gets no primary key.
     */
    protected void loadPrimaryKey(ExternalTable externalTable) throws MetadataException {
        ResultSet primaryKeyRs = queryPrimaryKeys(externalTable);
        Map<Short, ExternalColumn> pkColumns = new TreeMap<>();
        String primaryKeyName;
        try {
            try {
                primaryKeyName = readPrimaryKeyRows(externalTable, primaryKeyRs, pkColumns);
            } finally {
                // Closing the result set also closes its statement, because closeOnCompletion was
                // set when it was created. The close runs even when reading fails.
                primaryKeyRs.close();
            }
        } catch (SQLException ex) {
            // Only SQLException is wrapped here. A MetadataException from readPrimaryKeyRows, such
            // as a missing column, passes through unchanged after the result set is closed.
            throw new MetadataException("Error reading primary key for external table " + qualifiedTableName(externalTable), ex);
        }

        if (!pkColumns.isEmpty()) {
            // The key takes the constraint name and the columns in sequence order.
            externalTable.setPrimaryKey(new UniqueKeyModel(primaryKeyName, new ArrayList<>(pkColumns.values())));
        }
    }

    private ResultSet queryPrimaryKeys(BaseTableModel externalTable) throws MetadataException {
        // names can't be bound as parameters, so they are written in, quoted
        String sql = "show primary keys in " + quotedName(externalTable.getCatalog(), externalTable.getSchema(), externalTable.getName());
        try {
            // left open for the caller, which reads the result set; closing that closes the statement
            PreparedStatement ps = connection.prepareStatement(sql);
            ps.closeOnCompletion();
            return ps.executeQuery();
        } catch (SQLException ex) {
            throw new MetadataException("Error reading primary keys for external table " + qualifiedTableName(externalTable), ex);
        }
    }

    /**
     * Returns the constraint name read from the last row, or null when there are no rows. A
     * repeated key sequence replaces the earlier column in the map.
     */
    private String readPrimaryKeyRows(ExternalTable externalTable, ResultSet primaryKeyRs, Map<Short, ExternalColumn> pkColumns) throws SQLException, MetadataException {
        String primaryKeyName = null;
        while (primaryKeyRs.next()) {
            primaryKeyName = readPrimaryKeyName(primaryKeyRs, externalTable);
            ExternalColumn pkColumn = findColumn(externalTable, readPrimaryKeyColumnName(primaryKeyRs,
                    "Error reading primary key column for external table " + externalTable.getName()));
            short keySeq = readKeySequence(primaryKeyRs);
            pkColumns.put(keySeq, pkColumn);
        }
        return primaryKeyName;
    }

    /**
     * Compares names exactly and case-sensitively against the columns already on the table.
     */
    private ExternalColumn findColumn(ExternalTable externalTable, String columnName) throws MetadataException {
        for (ExternalColumn column : (List<ExternalColumn>) (List) externalTable.getColumns()) {
            if (column.getName().equals(columnName)) {
                return column;
            }
        }
        throw new MetadataException("Column " + columnName + " not found in external table " + externalTable.getName());
    }

    private String readPrimaryKeyName(ResultSet primaryKeyRs, ExternalTable externalTable) throws MetadataException {
        try {
            return primaryKeyRs.getString(SnowflakeQueryColumnsMapping.CONSTRAINT_NAME.toString());
        } catch (SQLException ex) {
            throw new MetadataException("Error reading primary key name for external table " + qualifiedTableName(externalTable), ex);
        }
    }

    private short readKeySequence(ResultSet primaryKeyRs) throws MetadataException {
        try {
            return primaryKeyRs.getShort(SnowflakeQueryColumnsMapping.KEY_SEQUENCE.toString());
        } catch (SQLException ex) {
            throw new MetadataException("Error reading primary key from external table", ex);
        }
    }

    /**
     * Columns are numbered 1, 2, 3 in the order DESC returns them, and the TreeMap gives them back
     * in that order. They are added to the table only after the whole result has been read, so a
     * failure partway through adds none.
     */
    private void loadColumns(BaseTableModel externalTable) throws MetadataException {
        ResultSet columnRs = queryColumns(externalTable);
        Map<Integer, ExternalColumn> columnMap = new TreeMap<>();
        try {
            try {
                int colNum = 1;
                while (columnRs.next()) {
                    readColumn(columnRs, externalTable, columnMap, colNum++);
                }
            } finally {
                // Closing the result set also closes the statement that queryColumns left open.
                columnRs.close();
            }
        } catch (SQLException ex) {
            throw new MetadataException("Error reading column list for external table " + qualifiedTableName(externalTable), ex);
        }

        for (Integer colNum : columnMap.keySet()) {
            externalTable.addColumn(columnMap.get(colNum));
        }
    }

    private ResultSet queryColumns(BaseTableModel externalTable) throws MetadataException {
        // names can't be bound as parameters, so they are written in, quoted
        String sql = "desc external table " + quotedName(externalTable.getCatalog(), externalTable.getSchema(), externalTable.getName());
        try {
            // left open for the caller, which reads the result set; closing that closes the statement
            PreparedStatement ps = connection.prepareStatement(sql);
            ps.closeOnCompletion();
            return ps.executeQuery();
        } catch (SQLException ex) {
            throw new MetadataException("Error reading column list for external table " + qualifiedTableName(externalTable), ex);
        }
    }

    /**
     * Builds a column from name, type and nullability only. No default or comment is read for
     * external-table columns.
     */
    private void readColumn(ResultSet columnRs, BaseTableModel externalTable, Map<Integer, ExternalColumn> columnMap,
                            int columnNumber) throws MetadataException {
        String columnName = readColumnName(columnRs, "Error reading column name for external table " + externalTable.getName());
        String columnType = readColumnType(columnRs, "Error reading column type for external table " + externalTable.getName());
        boolean columnNullable = readNullable(columnRs, columnName);
        ExternalColumn externalColumn = new ExternalColumn(columnName, columnType, columnNullable, externalTable);
        columnMap.put(columnNumber, externalColumn);
    }

    private String readColumnName(ResultSet columnRs, String message) throws MetadataException {
        try {
            return columnRs.getString(SnowflakeQueryColumnsMapping.NAME.toString());
        } catch (SQLException ex) {
            throw new MetadataException(message, ex);
        }
    }

    private String readColumnType(ResultSet columnRs, String message) throws MetadataException {
        try {
            return columnRs.getString(SnowflakeQueryColumnsMapping.TYPE.toString());
        } catch (SQLException ex) {
            throw new MetadataException(message, ex);
        }
    }

    /**
     * Y in any case counts as nullable; any other value counts as not nullable.
     */
    private boolean readNullable(ResultSet rs, String columnName) throws MetadataException {
        try {
            return rs.getString(SnowflakeQueryColumnsMapping.NULLABLE.toString()).equalsIgnoreCase("Y");
        } catch (SQLException ex) {
            throw new MetadataException("Error reading nullability of column " + columnName, ex);
        }
    }

    /**
     * Builds a display name for error messages from the table's three name parts.
     */
    private String qualifiedTableName(BaseTableModel externalTable) {
        // Used only in error messages, never in SQL.
        return buildTableName(externalTable.getCatalog(), externalTable.getSchema(), externalTable.getName());
    }

    /**
     * The name parts, each double-quoted (a quote inside doubled) so that Snowflake takes them as
     * its catalog gives them, joined by dots.
     */
    private static String quotedName(String... parts) {
        // For example, the parts DB, my"s and T give "DB"."my""s"."T".
        return Arrays.stream(parts).map(part -> "\"" + part.replace("\"", "\"\"") + "\"").collect(Collectors.joining("."));
    }

    /** Where the first AS keyword starts, in any case and not inside a longer name; -1 if none. */
    private static int indexOfAs(String sql) {
        Matcher matcher = AS_KEYWORD.matcher(sql);
        // start() is the index of the A, so callers add "AS".length() to skip past the keyword.
        return matcher.find() ? matcher.start() : -1;
    }
}
