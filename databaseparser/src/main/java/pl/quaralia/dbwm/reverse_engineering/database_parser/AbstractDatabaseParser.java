package pl.quaralia.dbwm.reverse_engineering.database_parser;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Pattern;

import com.garrirel.reverse.params.DatabaseParams;
import com.garrirel.reverse.params.EngineDefinition;
import com.garrirel.reverse.params.ReverseParams;

import pl.quaralia.dbwm.common.model_import.model.BaseTableModel;
import pl.quaralia.dbwm.common.model_import.model.CheckConstraintModel;
import pl.quaralia.dbwm.common.model_import.model.ColumnModel;
import pl.quaralia.dbwm.common.model_import.model.ColumnPair;
import pl.quaralia.dbwm.common.model_import.model.IndexColumnModel;
import pl.quaralia.dbwm.common.model_import.model.IndexModel;
import pl.quaralia.dbwm.common.model_import.model.ReferenceModel;
import pl.quaralia.dbwm.common.model_import.model.SchemaModel;
import pl.quaralia.dbwm.common.model_import.model.SequenceModel;
import pl.quaralia.dbwm.common.model_import.model.TableModel;
import pl.quaralia.dbwm.common.model_import.model.UniqueKeyModel;
import pl.quaralia.dbwm.common.model_import.model.ViewModel;
import pl.quaralia.dbwm.common.model_import.model2xml.Model2XmlSettings;
import pl.quaralia.dbwm.reverse_engineering.mappings.TypeMapping;

/**
 * <p>Reads a database over JDBC into a {@link SchemaModel}. The entry point is {@link #parse()}: it
 * loads the JDBC driver class given to the constructor, connects to the URL of the parameters
 * (-url) with the connection properties (the given ones, those of the parameters, -user and
 * -password), and reads, in this order, tables, the engine's own tables, external tables, views,
 * materialized views, sequences and references.</p>
 *
 * <p>Tables and views come from {@link #listTables} and {@link #listViews}, kept when
 * {@link #isTableIncluded} accepts them (the schemas and the -regexp). The engines override the
 * hooks below where their catalog differs from what plain JDBC metadata gives.</p>
 */
public abstract class AbstractDatabaseParser {
    /** JDBC connection properties. */
    protected final Properties properties;
    /** The schemas to read (-schema); empty means the engine's default. */
    protected final List<String> schemas;
    /** -include-schema: give every table and view a "schema" property. */
    protected final boolean addSchemaProperty;
    /** Indexes left out because a column of theirs was not found; reported at the end. */
    protected final List<String> skippedIndexes = new ArrayList<String>();
    /** Open while {@link #parse()} runs. */
    protected Connection connection;

    private final String driverName;
    private final int parserNumber;
    private final String url;
    private final Pattern regexp;
    private final boolean lowerCase;
    private final List<ReferenceKey> discardedReferences = new ArrayList<ReferenceKey>();
    private Model2XmlSettings settings = Model2XmlSettings.DEFAULT;
    private String defaultSchema;

    protected AbstractDatabaseParser(String driverName, Properties properties, int parserNumber,
                                     DatabaseParams importParams, DatabaseParams loggingParams) {
        ReverseParams params = importParams.getParams();
        this.driverName = driverName;
        this.parserNumber = parserNumber;
        this.url = params.jdbcUrl;
        this.properties = new Properties();
        this.properties.putAll(properties);
        if (params.connectionProperties != null) {
            this.properties.putAll(params.connectionProperties);
        }
        if (params.user != null) {
            this.properties.setProperty("user", params.user);
        }
        if (params.password != null) {
            this.properties.setProperty("password", params.password);
        }
        this.schemas = params.schemas == null ? new ArrayList<String>() : new ArrayList<String>(params.schemas);
        this.regexp = params.regexp == null ? null : Pattern.compile(params.regexp);
        this.lowerCase = params.lowerCase;
        this.addSchemaProperty = params.includeSchema;
        TableModel.setVerbose(loggingParams.getParams().verbose);
    }

    /**
     * Connects, reads the database and returns its model; the connection is closed afterwards.
     */
    public SchemaModel parse() throws ParserException {
        try {
            Class.forName(driverName);
        } catch (ClassNotFoundException e) {
            throw new ParserException("JDBC driver class not found: " + driverName, e);
        }
        TableModel.log("Parser", String.valueOf(parserNumber), "connecting to", url);
        try (Connection c = DriverManager.getConnection(url, properties)) {
            connection = c;
            defaultSchema = c.getSchema();
            return readSchema(c.getMetaData());
        } catch (SQLException e) {
            throw new ParserException("Error reading database " + url, e);
        } finally {
            connection = null;
        }
    }

    private SchemaModel readSchema(DatabaseMetaData meta) throws ParserException {
        SchemaModel schema = new SchemaModel();
        EngineDefinition engine = settings.getDatabaseEngine() != null ? settings.getDatabaseEngine()
                : getMappingType().getDatabaseEngine();
        schema.setDatabaseEngine(engine.name());

        loadTables(meta, schema);
        readTables(meta, schema);
        loadExternalTables(schema);
        loadViews(meta, schema);
        loadMaterializedViews(meta, schema);
        loadSequences(meta, schema);
        loadReferenceModels(meta, schema);

        for (String index : skippedIndexes) {
            TableModel.warn("[WARN] Skipped index " + index + ": a column of it was not found");
        }
        for (ReferenceKey reference : discardedReferences) {
            TableModel.warn("[WARN] Skipped reference " + reference + ": its tables or key are not in the model");
        }
        if (lowerCase) {
            normalizeNames(schema);
        }
        return schema;
    }

    protected void setSettings(Model2XmlSettings settings) {
        this.settings = settings;
    }

    // ---- tables ----

    private void loadTables(DatabaseMetaData meta, SchemaModel schema) throws ParserException {
        ResultSet rs = listTables(meta);
        try {
            while (rs.next()) {
                TableModel table = new TableModel();
                if (readListedObject(rs, table)) {
                    schema.addTable(table);
                }
            }
            rs.close();
        } catch (SQLException e) {
            throw new ParserException("Error reading table list", e);
        }
        int i = 0;
        for (TableModel table : schema.getTables()) {
            TableModel.log("Building table", buildTableName(table.getCatalog(), table.getSchema(), table.getName()));
            loadTableProperties(table);
            loadTableDetails(meta, table);
            loadTableChecks(meta, table);
            if (addSchemaProperty) {
                addTableSchema(table);
            }
            logProgress(++i, table.getColumns().size());
        }
        TableModel.println();
    }

    /**
     * Fills catalog, schema and name from a row of a table or view listing; false when the object
     * is not included.
     */
    private boolean readListedObject(ResultSet rs, BaseTableModel object) throws ParserException {
        String catalog = readString(rs, "TABLE_CAT", "Error reading catalog name");
        String schemaName = readString(rs, "TABLE_SCHEM", "Error reading schema name");
        String name = readString(rs, "TABLE_NAME", "Error reading table name");
        object.setCatalog(catalog);
        object.setSchema(schemaName);
        object.setName(name);
        return isTableIncluded(catalog, schemaName, name);
    }

    protected ResultSet listTables(DatabaseMetaData meta) throws ParserException {
        try {
            return meta.getTables(null, null, "%", getTableTypes());
        } catch (SQLException e) {
            throw new ParserException("Could not read table list.", e);
        }
    }

    protected String[] getTableTypes() {
        return new String[] {"TABLE"};
    }

    /**
     * Columns, primary key, indexes and alternate keys of one table.
     */
    protected void loadTableDetails(DatabaseMetaData meta, TableModel table) throws ParserException {
        loadColumns(meta, table);
        loadPrimaryKey(meta, table);
        loadIndexes(meta, table);
        loadAlternativeKeys(meta, table);
    }

    /**
     * The table's description, from the driver's remarks.
     */
    protected void loadTableProperties(TableModel table) throws ParserException {
        loadRemarks(table, getTableTypes());
    }

    /**
     * Engine-only: tables of the engine's own kinds. Plain JDBC lists none besides
     * {@link #listTables}, so the base reads nothing here.
     */
    protected void readTables(DatabaseMetaData meta, SchemaModel schema) throws ParserException {
    }

    /**
     * Engine-only: external tables. Plain JDBC knows none, so the base reads nothing here.
     */
    protected void loadExternalTables(SchemaModel schema) throws ParserException {
    }

    private void loadRemarks(BaseTableModel object, String[] types) throws MetadataException {
        try (ResultSet rs = connection.getMetaData().getTables(object.getCatalog(), namePattern(object.getSchema()), namePattern(object.getName()), types)) {
            while (rs.next()) {
                String remarks = rs.getString("REMARKS");
                if (remarks != null) {
                    object.setDescription(remarks);
                }
            }
        } catch (SQLException e) {
            throw new MetadataException("Error reading description of " + object.getName(), e);
        }
    }

    /**
     * The name as a DatabaseMetaData search pattern that matches only that name: the driver's escape
     * string goes before "_", "%" and itself.
     */
    private String namePattern(String name) throws SQLException {
        String escape = connection.getMetaData().getSearchStringEscape();
        return name == null ? null : name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
    }

    protected void loadColumns(DatabaseMetaData meta, BaseTableModel table) throws ParserException {
        Map<Integer, ColumnModel> columns = new TreeMap<Integer, ColumnModel>();
        try (ResultSet rs = meta.getColumns(table.getCatalog(), namePattern(table.getSchema()), namePattern(table.getName()), "%")) {
            while (rs.next()) {
                loadColumn(rs, table.getCatalog(), table, columns);
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading columns of " + table.getName(), e);
        }
        for (ColumnModel column : columns.values()) {
            table.addColumn(column);
        }
    }

    /**
     * Builds one column from a row of DatabaseMetaData.getColumns and puts it under its position.
     */
    protected void loadColumn(ResultSet rs, String catalog, BaseTableModel table, Map<Integer, ColumnModel> columns)
            throws ParserException {
        String name = readString(rs, "COLUMN_NAME", "Error reading column name for table " + table.getName());
        String defaultValue = readString(rs, "COLUMN_DEF", "Error reading default value for column " + name);
        String type = readColumnType(rs, catalog, table, name);
        Integer position = readInt(rs, "ORDINAL_POSITION", "Error reading column position of column " + name);
        ColumnModel column = new ColumnModel(name, type, isNullable(rs, name), defaultValue, table);
        column.setDescription(readDescription(rs, "Error reading column description for column " + name));
        columns.put(position, column);
    }

    /**
     * The driver's type name, followed by "(size)", "(size,scale)" or "(scale)": the size unless the
     * type is one of {@link #getTypesWithoutSize()}, the scale when above zero and the type is not one
     * of {@link #getTypesWithoutScale()} (those take a size only); then {@link #normalizeTypeName}.
     */
    protected String readColumnType(ResultSet rs, String catalog, BaseTableModel table, String columnName)
            throws MetadataException {
        String column = buildTableName(catalog, table.getSchema(), table.getName()) + "." + columnName;
        String typeName = readString(rs, "TYPE_NAME", "Error reading type of column " + column);
        Integer size = readInt(rs, "COLUMN_SIZE", "Error reading size of column " + column);
        Integer scale = readInt(rs, "DECIMAL_DIGITS", "Error reading scale of column " + column);
        boolean withSize = size != null && takesSize(typeName);
        boolean withScale = scale != null && scale > 0 && takesScale(typeName);
        String type = typeName;
        if (withSize && withScale) {
            type += "(" + size + "," + scale + ")";
        } else if (withSize) {
            type += "(" + size + ")";
        } else if (withScale) {
            type += "(" + scale + ")";
        }
        return normalizeTypeName(type);
    }

    /**
     * Whether a size may follow the type name.
     */
    protected boolean takesSize(String typeName) {
        return !getTypesWithoutSize().contains(typeName.toLowerCase());
    }

    /**
     * Whether a scale may follow the type name.
     */
    protected boolean takesScale(String typeName) {
        return !getTypesWithoutScale().contains(typeName.toLowerCase());
    }

    /** Lower-case names of types written without a size. */
    protected abstract List<String> getTypesWithoutSize();

    /** Lower-case names of types written with at most a size, never a scale. */
    protected abstract List<String> getTypesWithoutScale();

    /** Clean-up of the type text built by {@link #readColumnType}. */
    protected abstract String normalizeTypeName(String typeName);

    protected abstract TypeMapping getMappingType();

    protected void loadPrimaryKey(DatabaseMetaData meta, TableModel table) throws ParserException {
        Map<Short, ColumnModel> columns = new TreeMap<Short, ColumnModel>();
        String name = null;
        try (ResultSet rs = meta.getPrimaryKeys(table.getCatalog(), table.getSchema(), table.getName())) {
            while (rs.next()) {
                name = readString(rs, "PK_NAME", "Error reading primary key name for table " + table.getName());
                columns.put(readKeySeq(rs), findColumn(table, readPrimaryKeyColumnName(rs,
                        "Error reading primary key column for table " + table.getName())));
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading primary key for table " + table.getName(), e);
        }
        if (!columns.isEmpty()) {
            table.setPrimaryKey(new UniqueKeyModel(name, new ArrayList<ColumnModel>(columns.values())));
        }
    }

    /**
     * Indexes from DatabaseMetaData.getIndexInfo. The unique index over the primary key columns is
     * the key's own and left out; other unique indexes get the unique option.
     */
    protected void loadIndexes(DatabaseMetaData meta, TableModel table) throws ParserException {
        Map<String, Map<Short, IndexColumnModel>> indexColumns = new LinkedHashMap<String, Map<Short, IndexColumnModel>>();
        List<String> uniqueIndexes = new ArrayList<String>();
        List<String> skippedIndexNames = new ArrayList<String>();
        try (ResultSet rs = meta.getIndexInfo(table.getCatalog(), table.getSchema(), table.getName(), false, true)) {
            while (rs.next()) {
                String indexName = rs.getString("INDEX_NAME");
                if (indexName == null || rs.getShort("TYPE") == DatabaseMetaData.tableIndexStatistic) {
                    continue;
                }
                if (!rs.getBoolean("NON_UNIQUE") && !uniqueIndexes.contains(indexName)) {
                    uniqueIndexes.add(indexName);
                }
                Map<Short, IndexColumnModel> columns = indexColumns.computeIfAbsent(indexName, n -> new TreeMap<Short, IndexColumnModel>());
                ColumnModel column = findColumn(table, rs.getString("COLUMN_NAME"), false);
                if (column == null) {
                    if (!skippedIndexNames.contains(indexName)) {
                        skippedIndexNames.add(indexName);
                    }
                } else {
                    columns.put(rs.getShort("ORDINAL_POSITION"), new IndexColumnModel(column, !"D".equals(rs.getString("ASC_OR_DESC"))));
                }
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading indexes for table " + table.getName(), e);
        }
        for (Map.Entry<String, Map<Short, IndexColumnModel>> entry : indexColumns.entrySet()) {
            if (skippedIndexNames.contains(entry.getKey())) {
                skippedIndexes.add(normalizeName(entry.getKey()));
                continue;
            }
            IndexModel index = createIndex(table, entry.getKey(), entry.getValue());
            if (uniqueIndexes.contains(entry.getKey())) {
                List<ColumnModel> columns = indexedColumns(index);
                if (table.getPrimaryKey() != null && table.getPrimaryKey().getColumns().equals(columns)) {
                    continue;
                }
                markAsUnique(index.getProperties());
            }
            table.addIndex(index);
        }
    }

    private static List<ColumnModel> indexedColumns(IndexModel index) {
        List<ColumnModel> columns = new ArrayList<ColumnModel>();
        for (IndexColumnModel column : index.getColumns()) {
            columns.add(column.getColumn());
        }
        return columns;
    }

    /**
     * Alternate keys: the table's indexes that carry the unique option become its unique keys.
     * The base calls it for tables only, after {@link #loadIndexes}.
     */
    protected void loadAlternativeKeys(DatabaseMetaData meta, BaseTableModel table) throws ParserException {
        List<IndexModel> indexes = ((TableModel) table).getIndexes();
        for (IndexModel index : new ArrayList<IndexModel>(indexes)) {
            if (isUnique(index.getProperties())) {
                table.addUniqueKey(new UniqueKeyModel(index.getName(), indexedColumns(index)));
                indexes.remove(index);
            }
        }
    }

    /**
     * Builds an index from its columns keyed by position, in that order.
     */
    protected IndexModel createIndex(TableModel table, String indexName, Map<Short, IndexColumnModel> columns) {
        TableModel.log(" buildIndex", indexName, "on", table.getName());
        return new IndexModel(indexName, new ArrayList<IndexColumnModel>(new TreeMap<Short, IndexColumnModel>(columns).values()));
    }

    /**
     * Removes every index of the given name from the table.
     */
    protected void removeIndexes(TableModel table, String indexName) {
        TableModel.log(" skipping index", indexName, "on", table.getName());
        table.getIndexes().removeIf(index -> index.getName().equals(indexName));
    }

    /** Sets the unique option in an index's properties. */
    protected abstract void markAsUnique(Map<String, String> properties);

    /** Whether an index's properties carry the unique option. */
    protected abstract boolean isUnique(Map<String, String> properties);

    /**
     * Whether the given columns (of a reference's referenced side) are an alternate key of the table.
     */
    protected abstract boolean isAlternativeKey(DatabaseMetaData meta, BaseTableModel table, List<ColumnModel> columns)
            throws ParserException;

    /**
     * Check constraints from the standard INFORMATION_SCHEMA.
     */
    protected void loadTableChecks(DatabaseMetaData meta, TableModel table) throws ParserException {
        String query = "SELECT cc.constraint_name, cc.check_clause FROM information_schema.check_constraints cc "
                + "JOIN information_schema.table_constraints tc ON tc.constraint_schema = cc.constraint_schema "
                + "AND tc.constraint_name = cc.constraint_name WHERE tc.table_schema = ? AND tc.table_name = ?";
        try (PreparedStatement st = connection.prepareStatement(query)) {
            st.setString(1, table.getSchema());
            st.setString(2, table.getName());
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    table.addCheckConstraint(new CheckConstraintModel(rs.getString(1), rs.getString(2)));
                }
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading table checks for table " + table.getName(), e);
        }
    }

    protected abstract void addTableSchema(TableModel table);

    // ---- views ----

    private void loadViews(DatabaseMetaData meta, SchemaModel schema) throws ParserException {
        ResultSet rs = listViews(meta);
        try {
            while (rs.next()) {
                ViewModel view = new ViewModel();
                if (readListedObject(rs, view)) {
                    schema.addView(view);
                }
            }
            rs.close();
        } catch (SQLException e) {
            throw new ParserException("Error reading view list", e);
        }
        int i = 0;
        for (ViewModel view : schema.getViews()) {
            TableModel.log("Building view", buildTableName(view.getCatalog(), view.getSchema(), view.getName()));
            loadViewDetails(meta, view);
            if (addSchemaProperty) {
                addViewSchema(view);
            }
            logProgress(++i, view.getColumns().size());
        }
        TableModel.println();
    }

    protected ResultSet listViews(DatabaseMetaData meta) throws ParserException {
        try {
            return meta.getTables(null, null, "%", getViewTypes());
        } catch (SQLException e) {
            throw new ParserException("Error reading view list", e);
        }
    }

    protected String[] getViewTypes() {
        return new String[] {"VIEW"};
    }

    /**
     * A view's properties, columns and definition, in this order.
     */
    protected void loadViewDetails(DatabaseMetaData meta, ViewModel view) throws ParserException {
        loadViewProperties(meta, view);
        loadColumns(meta, view);
        loadViewDefinition(view);
    }

    /**
     * The view's description, from the driver's remarks.
     */
    protected void loadViewProperties(DatabaseMetaData meta, ViewModel view) throws MetadataException {
        loadRemarks(view, getViewTypes());
    }

    /**
     * The view's select from the standard INFORMATION_SCHEMA.
     */
    protected void loadViewDefinition(ViewModel view) throws ParserException {
        String query = "SELECT view_definition FROM information_schema.views WHERE table_schema = ? AND table_name = ?";
        try (PreparedStatement st = connection.prepareStatement(query)) {
            st.setString(1, view.getSchema());
            st.setString(2, view.getName());
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    view.setDefinition(rs.getString(1));
                }
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading view definition for view " + view.getName(), e);
        }
    }

    /**
     * Engine-only: materialized views. Plain JDBC knows none, so the base reads nothing here.
     */
    protected void loadMaterializedViews(DatabaseMetaData meta, SchemaModel schema) throws ParserException {
    }

    protected abstract void addViewSchema(ViewModel view);

    // ---- sequences ----

    protected abstract void loadSequences(DatabaseMetaData meta, SchemaModel schema) throws ParserException;

    // ---- references ----

    /**
     * Reads the references into a map from reference to its column pairs keyed by key sequence; by
     * default those imported by each table of the model.
     */
    protected Map<ReferenceKey, Map<Short, ColumnPair>> loadReferences(DatabaseMetaData meta, SchemaModel schema)
            throws ParserException {
        Map<ReferenceKey, Map<Short, ColumnPair>> references = new LinkedHashMap<ReferenceKey, Map<Short, ColumnPair>>();
        for (TableModel table : schema.getTables()) {
            try {
                readReferences(meta.getImportedKeys(table.getCatalog(), table.getSchema(), table.getName()), references, schema);
            } catch (SQLException e) {
                throw new ParserException("Error reading references of table " + table.getName(), e);
            }
        }
        return references;
    }

    protected ResultSet queryForeignKeys(DatabaseMetaData meta, String parentCatalog, String parentSchema, String parentTable,
                                         String foreignCatalog, String foreignSchema, String foreignTable) throws ParserException {
        try {
            return meta.getCrossReference(parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable);
        } catch (SQLException e) {
            throw new ParserException("Error reading references list", e);
        }
    }

    /**
     * Reads rows of DatabaseMetaData.getImportedKeys (or getCrossReference) into the map and closes
     * them. A reference whose tables are not both in the model is discarded.
     */
    protected void readReferences(ResultSet rs, Map<ReferenceKey, Map<Short, ColumnPair>> references, SchemaModel schema)
            throws ParserException {
        try (ResultSet referenceRs = rs) {
            while (referenceRs.next()) {
                ReferenceKey key = new ReferenceKey();
                key.primaryKeyName = readPrimaryKeyName(referenceRs);
                key.foreignKeyName = readForeignKeyName(referenceRs);
                key.primaryKeyTable = findTable(schema, readString(referenceRs, "PKTABLE_CAT", "Error reading parent catalog"),
                        readString(referenceRs, "PKTABLE_SCHEM", "Error reading parent schema"),
                        readString(referenceRs, "PKTABLE_NAME", "Error reading parent table"));
                key.foreignKeyTable = findTable(schema, readString(referenceRs, "FKTABLE_CAT", "Error reading child catalog"),
                        readString(referenceRs, "FKTABLE_SCHEM", "Error reading child schema"),
                        readString(referenceRs, "FKTABLE_NAME", "Error reading child table"));
                if (key.primaryKeyTable == null || key.foreignKeyTable == null) {
                    discardReference(key);
                    continue;
                }
                if (!references.containsKey(key)) {
                    references.put(key, new TreeMap<Short, ColumnPair>());
                }
                key.updateRule = readInt(referenceRs, "UPDATE_RULE", "Error reading update rule for reference");
                key.deleteRule = readInt(referenceRs, "DELETE_RULE", "Error reading delete rule for reference");
                references.get(key).put(readKeySeq(referenceRs), new ColumnPair(
                        findColumn(key.primaryKeyTable, readString(referenceRs, "PKCOLUMN_NAME", "Error reading primary key column name")),
                        findColumn(key.foreignKeyTable, readString(referenceRs, "FKCOLUMN_NAME", "Error reading foreign key column name"))));
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading reference information", e);
        }
    }

    /**
     * Turns the read references into the model's, their column pairs in key order. A reference is
     * kept when its referenced columns are the primary key of their table or an alternate key
     * ({@link #isAlternativeKey}); otherwise it is discarded.
     */
    private void loadReferenceModels(DatabaseMetaData meta, SchemaModel schema) throws ParserException {
        Map<ReferenceKey, Map<Short, ColumnPair>> references = loadReferences(meta, schema);
        for (Map.Entry<ReferenceKey, Map<Short, ColumnPair>> entry : references.entrySet()) {
            ReferenceKey key = entry.getKey();
            // the stored key is the one of the reference's first row, which holds its rules
            List<ColumnPair> pairs = new ArrayList<ColumnPair>(new TreeMap<Short, ColumnPair>(entry.getValue()).values());
            List<ColumnModel> referencedColumns = new ArrayList<ColumnModel>();
            for (ColumnPair pair : pairs) {
                referencedColumns.add(pair.getPrimaryKeyColumn());
            }
            UniqueKeyModel primaryKey = key.primaryKeyTable.getPrimaryKey();
            boolean isPrimaryKey = primaryKey != null && primaryKey.getColumns().size() == referencedColumns.size()
                    && primaryKey.getColumns().containsAll(referencedColumns);
            if (!isPrimaryKey && !isAlternativeKey(meta, key.primaryKeyTable, referencedColumns)) {
                TableModel.log("skipping reference to columns that are no key", key.toString());
                discardReference(key);
                continue;
            }
            schema.addReference(new ReferenceModel(key.foreignKeyName, key.primaryKeyTable, key.foreignKeyTable, pairs,
                    key.updateRule, key.deleteRule));
        }
    }

    protected void discardReference(ReferenceKey reference) {
        discardedReferences.add(reference);
    }

    protected TableModel findTable(SchemaModel schema, String catalog, String schemaName, String name) {
        for (TableModel table : schema.getTables()) {
            if (table.getName().equals(name) && (table.getSchema() == null ? schemaName == null : table.getSchema().equals(schemaName))) {
                return table;
            }
        }
        return null;
    }

    // ---- filters ----

    /**
     * A table or view is read when its schema is allowed and its name matches the -regexp (if given).
     */
    protected boolean isTableIncluded(String catalog, String schema, String name) {
        return isSchemaAllowed(catalog, schema) && (regexp == null || regexp.matcher(name).matches());
    }

    /**
     * Any schema when none is configured, else one of them (case ignored).
     */
    protected boolean isSchemaAllowed(String catalog, String schema) {
        if (schemas.isEmpty()) {
            return true;
        }
        for (String allowed : schemas) {
            if (allowed.equalsIgnoreCase(schema)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the schema is the connection's current schema (case ignored).
     */
    protected boolean isDefaultSchema(String schema) {
        return schema != null && schema.equalsIgnoreCase(defaultSchema);
    }

    // ---- names ----

    /**
     * The name in lower case with -lowercase, else unchanged.
     */
    protected String normalizeName(String name) {
        return lowerCase && name != null ? name.toLowerCase() : name;
    }

    private void normalizeNames(SchemaModel schema) {
        List<BaseTableModel> objects = new ArrayList<BaseTableModel>(schema.getTables());
        objects.addAll(schema.getExternalTables());
        objects.addAll(schema.getViews());
        objects.addAll(schema.getMaterializedViews());
        for (BaseTableModel object : objects) {
            object.setName(normalizeName(object.getName()));
            for (ColumnModel column : object.getColumns()) {
                column.setName(normalizeName(column.getName()));
            }
            for (UniqueKeyModel key : object.getUniqueKeys()) {
                key.setName(normalizeName(key.getName()));
            }
            if (object instanceof TableModel) {
                TableModel table = (TableModel) object;
                if (table.getPrimaryKey() != null) {
                    table.getPrimaryKey().setName(normalizeName(table.getPrimaryKey().getName()));
                }
                for (IndexModel index : table.getIndexes()) {
                    index.setName(normalizeName(index.getName()));
                }
                for (CheckConstraintModel check : table.getCheckConstraints()) {
                    check.setName(normalizeName(check.getName()));
                }
            }
        }
        for (ReferenceModel reference : schema.getReferences()) {
            reference.setName(normalizeName(reference.getName()));
        }
        for (SequenceModel sequence : schema.getSequences()) {
            sequence.setName(normalizeName(sequence.getName()));
        }
    }

    protected String buildTableName(String catalog, String schema, String name) {
        StringBuilder result = new StringBuilder();
        for (String part : new String[] {catalog, schema}) {
            if (part != null) {
                result.append(part).append('.');
            }
        }
        return result.append(name).toString();
    }

    /**
     * Prints a dot per object read, a new line after every 75, and in verbose mode the object's
     * number and column count.
     */
    protected void logProgress(int index, int columnCount) {
        TableModel.log("#" + index, "(" + columnCount + " columns)");
        TableModel.print(".");
        if (index % 75 == 0) {
            TableModel.println();
        }
    }

    // ---- readers ----

    /**
     * The column of that name, or a ParserException when the table has none.
     */
    protected ColumnModel findColumn(BaseTableModel table, String columnName) throws ParserException {
        return findColumn(table, columnName, true);
    }

    /**
     * The column of that name; when there is none, null or (if required) a ParserException.
     */
    protected ColumnModel findColumn(BaseTableModel table, String columnName, boolean required) throws ParserException {
        for (ColumnModel column : table.getColumns()) {
            if (column.getName().equals(columnName)) {
                return column;
            }
        }
        if (required) {
            throw new ParserException("Column " + columnName + " not found in table " + table.getName());
        }
        return null;
    }

    protected String readString(ResultSet rs, String column, String message) throws MetadataException {
        try {
            return rs.getString(column);
        } catch (SQLException e) {
            throw new MetadataException(message, e);
        }
    }

    /**
     * The integer in that column, null when SQL NULL.
     */
    protected Integer readInt(ResultSet rs, String column, String message) throws MetadataException {
        try {
            int value = rs.getInt(column);
            return rs.wasNull() ? null : value;
        } catch (SQLException e) {
            throw new MetadataException(message, e);
        }
    }

    protected boolean isNullable(ResultSet rs, String columnName) throws MetadataException {
        Integer nullable = readInt(rs, "NULLABLE", "Error reading nullability of column " + columnName);
        return nullable != null && nullable == DatabaseMetaData.columnNullable;
    }

    protected String readDescription(ResultSet rs, String message) throws MetadataException {
        return readString(rs, "REMARKS", message);
    }

    /**
     * The name of the key a reference row refers to (PK_NAME).
     */
    protected String readPrimaryKeyName(ResultSet rs) throws MetadataException {
        return readString(rs, "PK_NAME", "Error reading primary key name");
    }

    /**
     * The column a primary key row is about (COLUMN_NAME).
     */
    protected String readPrimaryKeyColumnName(ResultSet rs, String message) throws MetadataException {
        return readString(rs, "COLUMN_NAME", message);
    }

    protected String readForeignKeyName(ResultSet rs) throws MetadataException {
        return readString(rs, "FK_NAME", "Error reading foreign key name");
    }

    /**
     * RESTRICT is mapped to NO ACTION. Any other code, including null, passes through unchanged.
     */
    protected Integer mapRestrictToNoAction(Integer rule) {
        // A null rule passes through unchanged; only importedKeyRestrict is rewritten.
        if (rule != null && rule == DatabaseMetaData.importedKeyRestrict) {
            return DatabaseMetaData.importedKeyNoAction;
        } else {
            return rule;
        }
    }

    protected Short readKeySeq(ResultSet rs) throws MetadataException {
        Integer keySeq = readInt(rs, "KEY_SEQ", "Error reading key sequence");
        return keySeq == null ? null : keySeq.shortValue();
    }
}
