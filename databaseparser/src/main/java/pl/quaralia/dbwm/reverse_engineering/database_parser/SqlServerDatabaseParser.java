/*
 * Reads SQL Server structure into the shared import model by overriding hooks of
 * AbstractDatabaseParser: table and view listing, columns, sequences, references, unique keys,
 * indexes, check constraints, identity columns, default-constraint names and descriptions. Most
 * hooks run their own prepared query against the sys catalog views or INFORMATION_SCHEMA, filtered
 * by the table's name and schema, and write results onto the TableModel, ViewModel or SchemaModel
 * they are given. Column-level lookups in loadTableDetails and loadViewDetails run after the base
 * class has loaded the columns, because they find columns by name or by list position. Several
 * values land in per-object property maps under string keys such as "identity", "unique" and
 * "schema".
 */
package pl.quaralia.dbwm.reverse_engineering.database_parser;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.garrirel.reverse.params.DbLoggingParams;
import com.garrirel.reverse.params.JavaDbConnectionParams;

import pl.quaralia.dbwm.common.model_import.model.BaseTableModel;
import pl.quaralia.dbwm.common.model_import.model.CheckConstraintModel;
import pl.quaralia.dbwm.common.model_import.model.ColumnModel;
import pl.quaralia.dbwm.common.model_import.model.ColumnPair;
import pl.quaralia.dbwm.common.model_import.model.IndexColumnModel;
import pl.quaralia.dbwm.common.model_import.model.SchemaModel;
import pl.quaralia.dbwm.common.model_import.model.SequenceModel;
import pl.quaralia.dbwm.common.model_import.model.TableModel;
import pl.quaralia.dbwm.common.model_import.model.UniqueKeyModel;
import pl.quaralia.dbwm.common.model_import.model.ViewModel;
import pl.quaralia.dbwm.common.model_import.model2xml.Model2XmlSettings;
import pl.quaralia.dbwm.reverse_engineering.mappings.TypeMapping;

/**
 * <p>Database parser specific to SQL Server databases.</p>
 * 
 * <p>The following differences to base class behavior are present:
 * <ul>
 * <li>For indexes - included columns are skipped.</li>
 * </ul>
 * </p>
 */
public class SqlServerDatabaseParser extends AbstractDatabaseParser {
    /**
     * Added by the constructor as the only schema when none were configured; it is upper case,
     * matching the form that isSchemaAllowed compares against for system schemas.
     */
    private static final String defaultSchema = "DBO";

    /**
     * Sequences are read only from this database major version on.
     */
    private static final int minServerMajorVersion = 11;

    /**
     * Unlike typesWithoutScale, this list includes datetime2, datetimeoffset and time, and lacks
     * float, binary, varbinary, char, varchar, nchar and nvarchar.
     */
    private static List<String> typesWithoutSize = Arrays.asList("int", "bigint", "smallint", "tinyint", "bit", "money", "smallmoney",
            "real", "date", "datetime", "smalldatetime", "datetime2", "datetimeoffset", "time", "text", "ntext", "image",
            "xml", "sql_variant", "uniqueidentifier", "geography", "geometry", "hierarchyid", "rowversion", "timestamp");

    /**
     * Returned to the base class through getTypesWithoutScale. Names are lower case, so the
     * comparison depends on how the base class normalizes type names.
     */
    private static List<String> typesWithoutScale = Arrays.asList("int", "bigint", "smallint", "tinyint", "bit", "money", "smallmoney",
            "real", "float", "date", "datetime", "smalldatetime", "text", "ntext", "binary", "varbinary", "image", "char", "varchar",
            "nchar", "nvarchar", "xml", "sql_variant", "uniqueidentifier", "geography", "geometry", "hierarchyid", "rowversion",
            "timestamp");

    /**
     * Passed as the catalog argument to getTables in listTables and listViews; under JDBC a null
     * catalog means the catalog does not narrow the search.
     */
    private String catalogName;

    public SqlServerDatabaseParser(JavaDbConnectionParams connectionParams, Properties connectionProperties,
            String driverName, int parserNumber, DbLoggingParams loggingParams) {
        // The base constructor runs first, so the schemas list and properties used below already
        // exist when this body continues.
        super(driverName, connectionProperties, parserNumber, connectionParams, loggingParams);
        setSettings(Model2XmlSettings.DEFAULT);
        // With no configured schema, parsing is limited to DBO rather than every schema.
        if (this.schemas.isEmpty()) {
            this.schemas.add(defaultSchema);
        }
        // These two entries set object and column remarks retrieval to true under the
        // microsoft_sql_server prefix in the shared connection properties.
        properties.setProperty("workbench.db.microsoft_sql_server.remarks.object.retrieve", "true");
        properties.setProperty("workbench.db.microsoft_sql_server.remarks.column.retrieve", "true");
    }

    @Override
    protected TypeMapping getMappingType() {
        return TypeMapping.SQL_SERVER;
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
    protected String normalizeTypeName(String typeWithIdentity) {
        // Strips the identity suffix the driver appends to identity column types. For example "int
        // identity" becomes "int", and "bigint identity(1,1)" becomes "bigint" because everything
        // from the space before "identity" onward is cut. Types without the suffix are returned
        // unchanged.
        int identityStart = typeWithIdentity.indexOf(" identity");
        if (identityStart != -1) {
            return typeWithIdentity.substring(0, identityStart);
        }
        return typeWithIdentity;
    }

    @Override
    protected void loadSequences(DatabaseMetaData meta, SchemaModel schema) throws ParserException {
        try {
            // Asks the driver for the version before querying sys.sequences; older servers skip
            // the query entirely.
            if (meta.getDatabaseMajorVersion() < minServerMajorVersion) {
                return;
            }
        } catch (SQLException e) {
            throw new ParserException("Unable to read database version", e);
        }
        // Values are converted to bigint so they fit the getLong reads below. The query spans all
        // schemas; schema filtering happens per row in Java through isSchemaAllowed.
        String query = "SELECT "
                + "se.name AS sequence_name, "
                + "CONVERT(bigint, start_value) AS start_value, "
                + "CONVERT(bigint, increment) AS increment, "
                + "CONVERT(bigint, minimum_value) AS minimum_value, "
                + "CONVERT(bigint, maximum_value) AS maximum_value, "
                + "is_cycling, "
                + "is_cached, "
                + "cache_size, "
                + "sch.name "
                + "FROM sys.sequences se "
                + "JOIN sys.schemas sch ON (se.schema_id=sch.schema_id) ";
        try {
            PreparedStatement stmt = connection.prepareStatement(query);
            ResultSet rs = stmt.executeQuery();
            try {
                while (rs.next()) {
                    String name = rs.getString(1);
                    long start = rs.getLong(2);
                    long increment = rs.getLong(3);
                    long min = rs.getLong(4);
                    long max = rs.getLong(5);
                    boolean cycle = rs.getBoolean(6);
                    boolean isCached = rs.getBoolean(7);
                    int cacheSize = rs.getInt(8);
                    String sequenceSchema = rs.getString(9);

                    // A null catalog is passed, so only the schema name decides whether the
                    // sequence is kept.
                    if (isSchemaAllowed(null, sequenceSchema)) {
                        SequenceModel sequence = new SequenceModel();
                        sequence.setName(name);
                        sequence.setStartValue(String.valueOf(start));
                        sequence.setMinValue(String.valueOf(min));
                        sequence.setMaxValue(String.valueOf(max));
                        sequence.setIncrementBy(String.valueOf(increment));
                        sequence.setCycle(cycle);
                        sequence.setSchema(sequenceSchema);
                        // A cache size is recorded only when caching is on and the size is
                        // non-zero. For example is_cached=1 with cache_size=50 gives "50", while
                        // is_cached=1 with cache_size NULL reads as 0 through getInt and gives
                        // null, the same as no cache.
                        if (isCached && cacheSize != 0) {
                            sequence.setCache(String.valueOf(cacheSize));
                        } else {
                            sequence.setCache(null);
                        }
                        schema.addSequence(sequence);
                    }
                }
            } finally {
                rs.close();
                stmt.close();
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading sequences", e);
        }
    }

    @Override
    protected void readReferences(ResultSet referenceRs, Map<ReferenceKey, Map<Short, ColumnPair>> foreignKeys,
            SchemaModel schema) throws ParserException {
        try {
            // Each row is one column pair of a foreign key. Rows of a composite key rebuild an
            // equal ReferenceKey, so they reach the same column-pair map in foreignKeys and add
            // their pair to it.
            while (referenceRs.next()) {
                // for composite references column pairs will be added later
                ReferenceKey referenceKey = new ReferenceKey();

                referenceKey.primaryKeyName = readPrimaryKeyName(referenceRs);
                referenceKey.foreignKeyName = readForeignKeyName(referenceRs);

                String primaryCatalog = readString(referenceRs, "PKTABLE_CAT", "Error reading table catalog name for parent table");
                String primarySchema = readString(referenceRs, "PKTABLE_SCHEM", "Error reading table schema name for parent table");
                String primaryName = readString(referenceRs, "PKTABLE_NAME", "Error reading table name for parent table");
                // Tables excluded by configuration are skipped silently, without calling
                // discardReference.
                if (!isTableIncluded(primaryCatalog, primarySchema, primaryName)) {
                    continue;
                }
                // An included table may still be absent from the model, which is handled as a
                // discarded reference.
                TableModel parentTable = findTable(schema, primaryCatalog, primarySchema, primaryName);
                if (parentTable == null) {
                    // result not present in model, skipping it.
                    discardReference(referenceKey);
                    TableModel.log("skipping reference", referenceKey.toString());
                    continue;
                }
                referenceKey.primaryKeyTable = parentTable;

                String childCatalog = readString(referenceRs, "FKTABLE_CAT", "Error reading table catalog name for child table");
                String childSchema = readString(referenceRs, "FKTABLE_SCHEM", "Error reading table schema name for child table");
                String childName = readString(referenceRs, "FKTABLE_NAME", "Error reading table name for child table");
                if (!isTableIncluded(childCatalog, childSchema, childName)) {
                    continue;
                }
                TableModel childTable = findTable(schema, childCatalog, childSchema, childName);
                if (childTable == null) {
                    // result not present in model, skipping it.
                    discardReference(referenceKey);
                    TableModel.log("skipping reference", referenceKey.toString());
                    continue;
                }
                referenceKey.foreignKeyTable = childTable;

                // The map is created only on the first row of a reference; later rows of the same
                // key reuse it.
                if (!foreignKeys.containsKey(referenceKey)) {
                    foreignKeys.put(referenceKey, new HashMap<>());
                }

                // Update and delete rules are rewritten on every row of a reference, so the last
                // row's values remain. mapRestrictToNoAction maps RESTRICT codes to NO ACTION.
                referenceKey.updateRule = mapRestrictToNoAction(readInt(referenceRs, "UPDATE_RULE", "Error reading update rule for reference"));
                referenceKey.deleteRule = mapRestrictToNoAction(readInt(referenceRs, "DELETE_RULE", "Error reading delete rule for reference"));

                Map<Short, ColumnPair> columnPairs = foreignKeys.get(referenceKey);
                ColumnModel parentColumn = findColumn(referenceKey.primaryKeyTable,
                        readString(referenceRs, "PKCOLUMN_NAME", "Error reading primary key column name"));
                ColumnModel childColumn = findColumn(referenceKey.foreignKeyTable,
                        readString(referenceRs, "FKCOLUMN_NAME", "Error reading foreign key column name"));
                ColumnPair columnPair = new ColumnPair(parentColumn, childColumn);
                // Pairs are keyed by the key sequence number so they can be ordered by position no
                // matter which order the rows arrive in.
                columnPairs.put(readKeySeq(referenceRs), columnPair);
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading reference information", e);
        } finally {
            // The result set is always closed here, whatever happened in the loop; an error while
            // closing is reported as its own ParserException.
            try {
                referenceRs.close();
            } catch (SQLException e) {
                throw new ParserException("Error reading references list", e);
            }
        }
    }

    @Override
    protected void loadAlternativeKeys(DatabaseMetaData meta, BaseTableModel table) throws ParserException {
        // Selects columns of UQ constraints only, leaving out primary keys and included index
        // columns. Rows are ordered by index and column position, so each key's columns are
        // appended in key order.
        String query = "SELECT t.name AS table_name, "
                + "k.name AS key_name, "
                + "c.name AS column_name, "
                + "ic.is_descending_key "
                + "FROM sys.index_columns ic "
                + "join sys.tables t on (ic.object_id=t.object_id) "
                + "join sys.key_constraints k on (k.parent_object_id = t.object_id and k.unique_index_id=ic.index_id) "
                + "join sys.columns c on (t.object_id = c.object_id and ic.column_id=c.column_id) "
                + "join sys.schemas sch on (t.schema_id = sch.schema_id) "
                + "WHERE k.type=? and ic.is_included_column=? and t.name=? and sch.name=? "
                + "ORDER BY ic.index_id, ic.index_column_id;";
        try (PreparedStatement prepStmt = connection.prepareStatement(query)) {
            prepStmt.setString(1, "UQ");
            prepStmt.setBoolean(2, false);
            prepStmt.setString(3, table.getName());
            prepStmt.setString(4, table.getSchema());
            ResultSet rs = prepStmt.executeQuery();
            // Group key columns by unique key name
            Map<String, UniqueKeyModel> keys = new HashMap<>();
            try {
                while (rs.next()) {
                    String keyName = rs.getString(2);
                    String columnName = rs.getString(3);

                    UniqueKeyModel key = keys.get(keyName);
                    if (key == null) {
                        key = new UniqueKeyModel(keyName, new ArrayList<>());
                        keys.put(keyName, key);
                    }
                    // Uses the two-argument findColumn; what it does for a name missing from the
                    // table is decided in the base class.
                    ColumnModel column = findColumn(table, columnName);
                    key.getColumns().add(column);
                }
            } finally {
                rs.close();
            }
            for (UniqueKeyModel uk : keys.values()) {
                table.addUniqueKey(uk);
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading alternative keys for table " + table.getName(), e);
        }
    }

    @Override
    protected void loadIndexes(DatabaseMetaData meta, TableModel table) throws ParserException {
        // Returns plain indexes only: unique-constraint indexes, primary keys and included columns
        // are filtered out by the three false parameters. Ordering by index_id then key_ordinal
        // keeps each index's rows consecutive, which the grouping loop below relies on.
        String query = "select " +
                "t.name as table_name, " +
                "idx.name as index_name, " +
                "c.name as column_name, " +
                "ic.is_descending_key, " +
                "ic.key_ordinal " +
                "from sys.index_columns ic " +
                "join sys.indexes idx on (ic.object_id=idx.object_id and ic.index_id=idx.index_id) " +
                "join sys.tables t on (ic.object_id=t.object_id) " +
                "join sys.columns c on (t.object_id = c.object_id and ic.column_id=c.column_id) " +
                "join sys.schemas sch on (t.schema_id = sch.schema_id) " +
                "where t.name = ? " +
                "and idx.is_unique_constraint=? " +
                "and idx.is_primary_key=? " +
                "and ic.is_included_column=? " +
                "and sch.name=? " +
                "order by ic.index_id, ic.key_ordinal; ";

        // indexes for which some column name was not found in the table are skipped
        List<String> skippedIndexNames = new ArrayList<>();
        // closing the statement closes its result set too
        try (PreparedStatement prepStmt = connection.prepareStatement(query)) {
            prepStmt.setString(1, table.getName());
            prepStmt.setBoolean(2, false);
            prepStmt.setBoolean(3, false);
            prepStmt.setBoolean(4, false);
            prepStmt.setString(5, table.getSchema());
            ResultSet rs = prepStmt.executeQuery();
            // Rows are grouped by watching for a change of index name. For example rows
            // (IX_A,c1,1), (IX_A,c2,2), (IX_B,c3,1) add IX_A when IX_B first appears, and IX_B
            // after the loop ends.
            String lastAddedIndexName = null;
            Map<Short, IndexColumnModel> indexColumns = new HashMap<>();

            while (rs.next()) {
                String newIndexName = rs.getString(2);

                // If this is a new index, init the new structure
                if (!newIndexName.equals(lastAddedIndexName)) {
                    // We need to add the index now
                    if (lastAddedIndexName != null) {
                        table.addIndex(createIndex(table, lastAddedIndexName, indexColumns));
                    }
                    lastAddedIndexName = newIndexName;
                    indexColumns = new HashMap<>();
                }

                // key_ordinal is 1-based and keys indexColumns, so the column order inside the
                // index comes from the map key, not the arrival order.
                short position = rs.getShort(5);
                String columnName = rs.getString(3);
                ColumnModel column;
                // The server reports descending, and the model stores ascending, hence the
                // negation.
                boolean isAsc = !rs.getBoolean(4);

                // The false argument makes a missing column come back as null instead of failing,
                // so the index can be dropped instead of aborting the table.
                column = findColumn(table, columnName, false);
                if (column == null) {
                    // append skipped index
                    if (!skippedIndexNames.contains(lastAddedIndexName)) {
                        skippedIndexNames.add(lastAddedIndexName);
                    }
                } else {
                    indexColumns.put(position, new IndexColumnModel(column, isAsc));
                }
            }

            // Flushes the last group; with no rows at all the map is empty and nothing is added.
            // An index whose columns were all missing is also not added here.
            if (!indexColumns.isEmpty()) {
                table.addIndex(createIndex(table, lastAddedIndexName, indexColumns));
            }

            // Skipped indexes may already have been added with their remaining columns, so they
            // are removed after all rows are read. Their normalized names are also recorded in the
            // shared skippedIndexes collection.
            for (String skippedIndexName : skippedIndexNames) {
                removeIndexes(table, skippedIndexName);
                skippedIndexes.add(normalizeName(skippedIndexName));
            }
        } catch (SQLException e) {
            throw new ParserException("Error retrieving indexes for table " + table.getName(), e);
        }
    }

    @Override
    protected void loadTableChecks(DatabaseMetaData meta, TableModel table) throws ParserException {
        // For the default schema the query filters by table name only, which binds one parameter;
        // other schemas bind a second one for the schema.
        boolean addSchema = !isDefaultSchema(table.getSchema());
        String query;
        if (addSchema) {
            query = buildTableChecksQueryForSchema();
        } else {
            query = buildTableChecksQuery();
        }

        try {
            PreparedStatement stmt = connection.prepareStatement(query);
            try {
                stmt.setString(1, table.getName());
                if (addSchema) {
                    stmt.setString(2, table.getSchema());
                }
                ResultSet rs = stmt.executeQuery();
                try {
                    while (rs.next()) {
                        String checkName = rs.getString(1);
                        String checkCondition = rs.getString(2);

                        table.addCheckConstraint(new CheckConstraintModel(checkName, checkCondition));
                    }
                } finally {
                    rs.close();
                }
            } finally {
                stmt.close();
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading table checks for table " + table.getName(), e);
        }

    }

    // CONSTRAINT_COLUMN_USAGE has a row per column a check uses, so "distinct" gives each check once
    private String buildTableChecksQuery() {
        return "select distinct " +
                "cc.CONSTRAINT_NAME, " +
                "CHECK_CLAUSE " +
                "from INFORMATION_SCHEMA.CHECK_CONSTRAINTS cc " +
                "join INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE ccu " +
                "on cc.CONSTRAINT_NAME = ccu.CONSTRAINT_NAME " +
                "where TABLE_NAME = ?";
    }

    /**
     * Requiring equal schemas on both views stops a constraint from being paired with a same-named
     * constraint in another schema.
     */
    private String buildTableChecksQueryForSchema() {
        return "select distinct " +
                "cc.CONSTRAINT_NAME, " +
                "CHECK_CLAUSE " +
                "from INFORMATION_SCHEMA.CHECK_CONSTRAINTS cc " +
                "join INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE ccu " +
                "on cc.CONSTRAINT_NAME = ccu.CONSTRAINT_NAME " +
                "where cc.CONSTRAINT_SCHEMA = ccu.CONSTRAINT_SCHEMA and TABLE_NAME = ? and cc.CONSTRAINT_SCHEMA = ?";
    }

    @Override
    protected ResultSet listTables(DatabaseMetaData meta) throws ParserException {
        try {
            return meta.getTables(catalogName, null, "%", getTableTypes());
        } catch (SQLException e) {
            throw new ParserException("Could not read table list.", e);
        }
    }

    @Override
    protected void loadTableDetails(DatabaseMetaData meta, TableModel table) throws ParserException {
        // The base class loads columns first; the three loads below find columns by name or by
        // list position, so they must run after it.
        super.loadTableDetails(meta, table);
        loadTableDescription(table);
        loadColumnDescriptions(table);
        loadIdentityColumns(table);
    }

    @Override
    protected void loadColumn(ResultSet rs, String catalog, BaseTableModel table, Map<Integer, ColumnModel> columns)
            throws ParserException {
        // Called once per column row of the metadata result set; the column map is keyed by
        // ORDINAL_POSITION so the caller can order columns by position.
        String name = readString(rs, "COLUMN_NAME", "Error reading column name for table " + table.getName());
        TableModel.log(" buildColumn", name);

        String defaultValue = readString(rs, "COLUMN_DEF", "Error reading default value for column " + name);
        String type = readColumnType(rs, catalog, table, name);
        Integer position = readInt(rs, "ORDINAL_POSITION", "Error reading column position of column " + name + " in table "
                + table.getName());

        boolean nullable = isNullable(rs, name);
        String comment = readDescription(rs, "Error reading column description for column" + name + " in table " + table.getName());

        ColumnModel column = new ColumnModel(name, type, nullable, defaultValue, table);
        column.setDescription(comment);
        columns.put(position, column);
        // Runs one extra query per column, so a table with N columns costs N extra round trips.
        loadDefaultConstraint(table, column);
    }

    /**
     * Stores the name of the column's default constraint, if any, under "default_constraint_name".
     * Only the first matching row is used; a column with no default constraint gets no entry.
     */
    private void loadDefaultConstraint(BaseTableModel table, ColumnModel column) {
        Map<String, String> properties = column.getProperties();
        boolean addSchema = !isDefaultSchema(table.getSchema());
        String query;
        if (addSchema) {
            query = buildDefaultConstraintQueryForSchema();
        } else {
            query = buildDefaultConstraintQuery();
        }

        // SQL errors here become an unchecked RuntimeException carrying the schema name, not a
        // ParserException.
        try (PreparedStatement stmt = connection.prepareStatement(query)) {
            stmt.setString(1, table.getName());
            stmt.setString(2, column.getName());

            if (addSchema) {
                stmt.setString(3, table.getSchema());
            }
            try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                    properties.put("default_constraint_name", rs.getString(1));
                }
            }
        } catch (SQLException e) {
            throw new RuntimeException("'" + table.getSchema() + "'", e);
        }
    }

    private String buildDefaultConstraintQuery() {
        return "select dc.name from sys.tables t "
                + "join sys.default_constraints dc on t.object_id = dc.parent_object_id "
                + "join sys.columns c on t.object_id = c.object_id and dc.parent_column_id = c.column_id "
                + "where t.name = ? and c.name = ? ";
    }

    /**
     * Adds the sys.schemas join so the third parameter can restrict the table to one schema.
     */
    private String buildDefaultConstraintQueryForSchema() {
        return "select dc.name from sys.tables t "
                + "join sys.default_constraints dc on t.object_id = dc.parent_object_id "
                + "join sys.columns c on t.object_id = c.object_id and dc.parent_column_id = c.column_id "
                + "join sys.schemas s on t.schema_id = s.schema_id "
                + "where t.name = ? and c.name = ? and s.name = ? ";
    }

    private void loadIdentityColumns(TableModel table) throws ParserException {
        // OBJECT_ID receives schema and table joined with a dot on the server, e.g. "sales" and
        // "orders" give OBJECT_ID('sales.orders'). Seed and increment are cast to varchar so they
        // are read as strings regardless of the column's numeric type.
        String query = "SELECT name, cast (seed_value as varchar(100)) AS SEED_VALUE, "
                + " cast (increment_value as varchar(100)) AS INCREMENT_VALUE "
                + " FROM sys.identity_columns "
                + " WHERE object_id = OBJECT_ID(? + '.' + ?)";
        try {
            PreparedStatement stmt = connection.prepareStatement(query);
            try {
                stmt.setString(1, table.getSchema());
                stmt.setString(2, table.getName());
                ResultSet rs = stmt.executeQuery();
                try {
                    while (rs.next()) {
                        String columnName = rs.getString("NAME");
                        String seedValue = rs.getString("SEED_VALUE");
                        String incrementValue = rs.getString("INCREMENT_VALUE");

                        // The column must already exist in the model, which holds because
                        // loadTableDetails calls this after the base load.
                        ColumnModel column = findColumn(table, columnName);
                        Map<String, String> props = column.getProperties();
                        // Each identity column gets three properties: a flag set to "true" plus
                        // the seed and increment text, e.g. "1" and "1".
                        props.put("identity", Boolean.TRUE.toString());
                        props.put("identity_seed", seedValue);
                        props.put("identity_increment", incrementValue);
                    }
                } finally {
                    rs.close();
                }
            } finally {
                stmt.close();
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading identity columns for table " + table.getName(), e);
        }
    }

    /**
     * Reads MS_DESCRIPTION extended properties attached to columns: class 1 with a non-zero
     * minor_id, which holds the column_id. Each description is placed on the column at list
     * position column_id - 1.
     */
    protected void loadColumnDescriptions(BaseTableModel table) throws ParserException {
        String query = "SELECT s.minor_id as column_id, cast(value AS varchar(max)) as comment " +
                "FROM sys.extended_properties s " +
                " WHERE s.major_id = OBJECT_ID(? + '.' + ?) AND s.minor_id <> 0 AND s.class = 1 AND s.name = 'MS_DESCRIPTION'";
        // A table with no columns gives -1 here, so every row fails the upper-bound check below.
        int tableColumnMaxIndex = table.getColumns().size() - 1;
        try {
            PreparedStatement stmt = connection.prepareStatement(query);
            try {
                stmt.setString(1, table.getSchema());
                stmt.setString(2, table.getName());
                ResultSet rs = stmt.executeQuery();
                try {
                    while (rs.next()) {
                        Integer columnIdx = rs.getInt("COLUMN_ID");
                        String description = rs.getString("COMMENT");

                        int tableColumnIdx = columnIdx - 1;
                        TableModel.log(
                                "Setting column description. Table: " + table.getSchema() + "." + table.getName() + " column idx: "
                                        + columnIdx + " (max " + tableColumnMaxIndex + ")");
                        // Out-of-range positions are logged and skipped instead of failing. For a
                        // five-column table the maximum index is 4, so column_id 7 maps to index 6
                        // and is skipped, while column_id 3 maps to index 2 and is applied.
                        if (tableColumnIdx < 0) {
                            TableModel.log(
                                    new String[] { "Couldn't set column description."
                                            + " Requested column index is negative: table" + table.getSchema() + "." + table.getName() });
                            continue;
                        }

                        if (tableColumnIdx > tableColumnMaxIndex) {
                            TableModel.log(
                                    new String[] { "Couldn't set column description."
                                            + " Requested column index exceeds columns. table" + table.getSchema() + "."
                                            + table.getName() });
                            continue;
                        }

                        //  extended_properties.minor_id shows primary column index from 1..n
                        table.getColumn(columnIdx - 1).setDescription(description);
                    }
                } finally {
                    rs.close();
                }
            } finally {
                stmt.close();
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading description for table " + table.getName(), e);
        }
    }

    @Override
    protected boolean isSchemaAllowed(String catalog, String schema) {
        // System schemas are parsed only when listed explicitly, in upper case, e.g. "SYS"; every
        // other schema is decided by the base class.
        if (schema.equals("sys") || schema.equals("INFORMATION_SCHEMA")) {
            return schemas.contains(schema.toUpperCase());
        }
        return super.isSchemaAllowed(catalog, schema);
    }

    @Override
    protected ResultSet listViews(DatabaseMetaData meta) throws ParserException {
        try {
            return meta.getTables(catalogName, null, "%", getViewTypes());
        } catch (SQLException e) {
            throw new ParserException("Error reading view list", e);
        }
    }

    @Override
    protected void loadViewDetails(DatabaseMetaData meta, ViewModel view) throws ParserException {
        // Views get descriptions like tables, but no identity-column lookup.
        super.loadViewDetails(meta, view);
        loadTableDescription(view);
        loadColumnDescriptions(view);
    }

    /**
     * minor_id = 0 selects the description of the table or view itself rather than of a column. If
     * several rows come back, the last one read is kept.
     */
    protected void loadTableDescription(BaseTableModel tableOrView) throws ParserException {
        String query = "SELECT cast(value AS varchar(max)) as comment " +
                "FROM sys.extended_properties s " +
                " WHERE s.major_id = OBJECT_ID(? + '.' + ?) AND s.minor_id = 0 AND s.class = 1 AND s.name = 'MS_DESCRIPTION'";
        try {
            PreparedStatement stmt = connection.prepareStatement(query);
            try {
                stmt.setString(1, tableOrView.getSchema());
                stmt.setString(2, tableOrView.getName());
                ResultSet rs = stmt.executeQuery();
                try {
                    while (rs.next()) {
                        String description = rs.getString("COMMENT");
                        tableOrView.setDescription(description);
                    }
                } finally {
                    rs.close();
                }
            } finally {
                stmt.close();
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading description for table " + tableOrView.getName(), e);
        }
    }

    @Override
    protected void loadViewDefinition(ViewModel view) throws ParserException {
        // INFORMATION_SCHEMA.VIEWS returns the full CREATE VIEW text, which is cut down to the
        // SELECT part below.
        String query = "SELECT view_definition FROM information_schema.views WHERE table_name = ? AND table_schema = ?;";

        try {
            PreparedStatement stmt = connection.prepareStatement(query);
            try {

                stmt.setString(1, view.getName());
                stmt.setString(2, view.getSchema());
                ResultSet rs = stmt.executeQuery();
                try {
                    while (rs.next()) {
                        String definition = rs.getString(1);
                        // A null definition is stored as an empty string, so the view always
                        // receives a non-null definition when a row exists.
                        if (definition == null) {
                            definition = "";
                        } else {
                            definition = extractViewSelect(definition);
                        }
                        view.setDefinition(definition);
                    }
                } finally {
                    rs.close();
                }
            } finally {
                stmt.close();
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading view definition for view " + view.getName(), e);
        }
    }

    @Override
    protected boolean isAlternativeKey(DatabaseMetaData meta, BaseTableModel table, List<ColumnModel> referenceColumns)
            throws ParserException {
        // A reference matches a unique key when both have the same number of columns and the key
        // contains every reference column, so order does not matter: a reference on (b, a) matches
        // a key on (a, b). containsAll compares with ColumnModel.equals.
        for (UniqueKeyModel uk : table.getUniqueKeys()) {
            List<ColumnModel> uniqueKeyColumns = uk.getColumns();
            if (referenceColumns.size() == uniqueKeyColumns.size() && uniqueKeyColumns.containsAll(referenceColumns)) {
                return true;
            }
        }

        return false;
    }

    protected String extractViewSelect(String viewDefinition) {
        // Group 4 is the text after AS; group 1 is an optional column list and group 2 an optional
        // WITH clause. For example "CREATE VIEW dbo.v (a,b) WITH SCHEMABINDING AS SELECT a FROM t"
        // yields "SELECT a FROM t". DOTALL lets the body span lines, and the view name may use
        // only letters, digits, underscore, dot and double quote.
        Matcher viewSqlMatcher = Pattern.compile(
                "^CREATE[\\s]+VIEW[\\s]+[a-zA-Z0-9_\\.\"]+[\\s]+(\\([^\\)]+\\)){0,1}[\\s]*(WITH[\\s]+(ENCRYPTION|SCHEMABINDING|VIEW_METADATA|,|\\s)+){0,1}\\s*AS[\\s]+(.+){1}$",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(viewDefinition);
        if (viewSqlMatcher.matches()) {
            return viewSqlMatcher.group(4);
        }
        // A definition that does not match is logged and returned whole, so the view still gets a
        // definition.
        TableModel.warn("[WARN] Couldn't extract select statement from CREATE VIEW statement:\n" + viewDefinition);
        return viewDefinition;
    }

    @Override
    protected void markAsUnique(Map<String, String> props) {
        // Uniqueness is stored as the string "true" under "unique", the same key and value that
        // isUnique reads back.
        props.put("unique", "true");
    }

    @Override
    protected boolean isUnique(Map<String, String> props) {
        // Comparing from the constant side makes an absent entry read as not unique instead of
        // failing.
        return "true".equals(props.get("unique"));
    }

    @Override
    protected void addTableSchema(TableModel table) {
        // A null schema leaves the "schema" property unset instead of storing null.
        if (table.getSchema() != null) {
            table.getProperties().put("schema", table.getSchema());
        }
    }

    @Override
    protected void addViewSchema(ViewModel view) {
        // Same rule as addTableSchema, applied to views.
        if (view.getSchema() != null) {
            view.getProperties().put("schema", view.getSchema());
        }
    }
}
