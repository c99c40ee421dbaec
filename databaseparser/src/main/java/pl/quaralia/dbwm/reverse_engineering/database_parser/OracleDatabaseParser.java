/*
 * Reads the structure of an Oracle database through JDBC metadata and prepared queries on the
 * ALL_* data dictionary views, filling table, view, sequence, index, constraint and reference
 * models for the shared parser base class. Which schemas are read follows one rule: the configured
 * schemas list or, when it is empty, the connecting "user" property, upper-cased to match
 * dictionary owner names. listTables, listViews, loadSequences and isSchemaAllowed each apply that
 * rule. The per-table loaders bind the table's schema and name and group consecutive rows by
 * constraint or index name, so they depend on each query's ORDER BY. The remaining overrides tell
 * the base class which Oracle types take a size or scale, how unique indexes are flagged and where
 * the schema name is stored.
 */
package pl.quaralia.dbwm.reverse_engineering.database_parser;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.garrirel.reverse.params.DatabaseParams;
import com.garrirel.reverse.params.ImportParams;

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
 * Uses connection, properties, schemas and skippedIndexes as shared state with the base class;
 * none of them is declared here.
 */
public class OracleDatabaseParser extends AbstractDatabaseParser {

    /**
     * Types without size and types without scale currently hold the same five names.
     */
    private static List<String> typesWithoutSize = Arrays.asList("blob", "clob", "date", "rowid", "long");
    private static List<String> typesWithoutScale = Arrays.asList("blob", "clob", "date", "rowid", "long");

    // never given a size or a scale
    private static List<String> timestampTypePrefixes = Arrays.asList("timestamp",
            "interval year");


    public OracleDatabaseParser(ImportParams importParams,
                                Properties properties, String driverName, int parserNumber,
                                DatabaseParams loggingParams) {
        // The base constructor takes the same values in a different order, driverName and
        // properties first, so a new argument must be placed by position with care.
        super(driverName, properties, parserNumber, importParams, loggingParams);

        // Selects the Oracle flavour of model-to-XML output for everything this parser produces.
        setSettings(Model2XmlSettings.ORACLE);

        // turn on getting remarks (comments)
        this.properties.setProperty("remarksReporting", "true");
    }

    @Override
    protected ResultSet listTables(DatabaseMetaData metaData) throws ParserException {
        String schemaPattern;
        String user = properties.getProperty("user");

        // With no schemas configured, only the connecting user's schema is listed, upper-cased.
        // One configured schema is listed upper-cased; several can't share one pattern, so all
        // schemas are listed and isSchemaAllowed keeps the configured ones.
        if (schemas.isEmpty()) {
            schemaPattern = (user == null) ? null : user.toUpperCase();
        } else {
            schemaPattern = schemas.size() == 1 ? schemas.get(0).toUpperCase() : null;
        }

        try {
            // The table name pattern "%" matches every name and the catalog is left null. For
            // example, schemas ["hr"] gives pattern "HR", while schemas ["hr", "sales"] gives null
            // and lists every owner.
            return metaData.getTables(null, schemaPattern, "%", getTableTypes());
        } catch (SQLException e) {
            throw new ParserException("Could not read table list.", e);
        }
    }



    @Override
    protected ResultSet listViews(DatabaseMetaData metaData) throws ParserException {
        String schemaPattern;
        String user = properties.getProperty("user");

        // The schema pattern is built the same way as in listTables: the user name or the one
        // configured schema upper-cased, or null for several schemas.
        if (schemas.isEmpty()) {
            schemaPattern = (user == null) ? null : user.toUpperCase();
        } else {
            schemaPattern = schemas.size() == 1 ? schemas.get(0).toUpperCase() : null;
        }

        try {
            // Same call as listTables but with getViewTypes, so the schema pattern rules stay
            // identical for tables and views.
            return metaData.getTables(null, schemaPattern, "%", getViewTypes());
        } catch (SQLException e) {
            throw new ParserException("Error reading view list", e);
        }
    }

    @Override
    protected void loadAlternativeKeys(DatabaseMetaData metaData, BaseTableModel table) throws ParserException {
        try {
            // Only constraint type 'U' (unique) is read, ordered by constraint name and then
            // column position, so the rows of one constraint arrive together and in key order.
            PreparedStatement st = connection.prepareStatement(
                    " select a.constraint_name, a.column_name, a.position " +
                            " from all_cons_columns a, all_constraints b " +
                            " where  a.owner=b.owner and a.constraint_name = b.constraint_name " +
                            " and b.constraint_type='U' and a.owner = ? " +
                            " and a.table_name = ? " +
                            " order by a.constraint_name, a.position");
            try {
                st.setString(1, table.getSchema());
                st.setString(2, table.getName());
                ResultSet rs = st.executeQuery();
                try {
                    String ukName = null;
                    List<ColumnModel> ukColumns = new ArrayList<ColumnModel>();
                    while (rs.next()) {
                        String constraintName = rs.getString("constraint_name");
                        // A change of constraint name flushes the columns gathered so far as one
                        // unique key. For rows (UK_A, X), (UK_A, Y), (UK_B, Z), UK_A is added with
                        // [X, Y] when the third row is read, and UK_B is added with [Z] after the
                        // loop.
                        if (ukName != null && !ukName.equals(constraintName)) {
                            table.addUniqueKey(new UniqueKeyModel(ukName, ukColumns));
                            ukColumns = new ArrayList<ColumnModel>();
                        }
                        ukName = constraintName;
                        try {
                            // A column that findColumn cannot resolve aborts the whole load, and
                            // the message is rewrapped to name the table.
                            ukColumns.add(findColumn(table, rs.getString("COLUMN_NAME")));
                        } catch (ParserException e) {
                            throw new ParserException("Error reading alternative keys for table " + table.getName(), e);
                        }
                    }

                    // With no rows, ukColumns stays empty and no key is added; otherwise this adds
                    // the last constraint, which the loop never flushes.
                    if (ukColumns.size() > 0) {
                        table.addUniqueKey(new UniqueKeyModel(ukName, ukColumns));
                    }
                } finally {
                    rs.close();
                }
            } finally {
                st.close();
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading alternative keys for table " + table.getName(), e);
        }
    }

    @Override
    protected boolean isAlternativeKey(DatabaseMetaData metaData, BaseTableModel table,
                                             List<ColumnModel> pkColumns) throws ParserException {
        try {
            // Answers whether pkColumns matches, column for column and in the same order, the full
            // column list of some unique constraint on the table.
            PreparedStatement st = connection.prepareStatement(
                    "select a.constraint_name, " +
                            " a.column_name " +
                            " from all_cons_columns a, all_constraints b " +
                            " where  a.owner=b.owner and a.constraint_name = b.constraint_name " +
                            " and b.constraint_type='U' " +
                            " and b.owner = ? " +
                            " and b.table_name = ? " +
                            " order by a.constraint_name, a.position ");
            try {
                st.setString(1, table.getSchema());
                st.setString(2, table.getName());
                ResultSet rs = st.executeQuery();
                try {
                    boolean match = true;
                    String ukName = null;
                    int id = 0;
                    while (rs.next()) {
                        String columnName = rs.getString("COLUMN_NAME"),
                                constraintName = rs.getString("CONSTRAINT_NAME");
                        // A new constraint name first settles the previous constraint: it returns
                        // true only if every column matched and exactly pkColumns.size() were
                        // seen. Then the counters reset. With pkColumns [ID] and rows (UK1, ID),
                        // the first row resets, ID matches and id becomes 1, so the check after
                        // the loop returns true.
                        if (!constraintName.equals(ukName)) {
                            if (match && id == pkColumns.size()) {
                                return true;
                            }
                            match = true;
                            id = 0;
                            ukName = constraintName;
                        }
                        // The bounds test stops a constraint with more columns than the key from
                        // reading past the end of pkColumns; such a constraint is marked
                        // unmatched.
                        if (id >= pkColumns.size() || !pkColumns.get(id).getName().equals(columnName)) {
                            match = false;
                        }
                        ++id;
                    }
                    // The last constraint never triggers a name change, so it is settled here.
                    if (match && id == pkColumns.size()) {
                        return true;
                    }
                    return false;
                } finally {
                    rs.close();
                }
            } finally {
                st.close();
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading alternative keys for table " + table.getName(), e);
        }
    }

    @Override
    protected TypeMapping getMappingType() {
        return TypeMapping.ORACLE;
    }

    @Override
    protected void loadIndexes(DatabaseMetaData metaData, TableModel table) throws ParserException {
        List<String> ignoredIndexes = new ArrayList<String>();

        try {
            // Selects only NONUNIQUE indexes. The LEFT JOIN on index name, owner and column
            // position gives plain columns a null COLUMN_EXPRESSION and gives descending columns
            // their expression. Rows are ordered so that each index's columns arrive together by
            // position.
            PreparedStatement st = connection.prepareStatement(
                    "SELECT all_indexes.index_name," +
                            " all_ind_columns.column_name," +
                            " all_ind_columns.column_position," +
                            " all_ind_columns.descend," +
                            " all_ind_expressions.column_expression" +
                            " FROM all_tables " +
                            " JOIN all_indexes on all_indexes.table_name = all_tables.table_name and all_indexes.table_owner = all_tables.owner" +
                            " JOIN all_ind_columns ON all_indexes.index_name = all_ind_columns.index_name and all_indexes.owner = all_ind_columns.index_owner" +
                            " LEFT JOIN all_ind_expressions ON all_indexes.index_name = all_ind_expressions.index_name and all_indexes.owner = all_ind_expressions.index_owner" +
                            " and all_ind_columns.column_position = all_ind_expressions.column_position " +
                            " where all_indexes.uniqueness = 'NONUNIQUE' " +
                            " and all_indexes.table_owner = ? " +
                            " and all_indexes.table_name = ? " +
                            " order by all_indexes.owner, all_indexes.index_name, all_ind_columns.column_position ");
            try {
                st.setString(1, table.getSchema());
                st.setString(2, table.getName());
                ResultSet rs = st.executeQuery();
                try {
                    String indexName = null;
                    // Keyed by column position so createIndex can receive the columns with their
                    // positions.
                    Map<Short, IndexColumnModel> indexCols =  new HashMap<Short, IndexColumnModel>();
                    while (rs.next()) {
                        String newIndexName = rs.getString("INDEX_NAME");
                        // When the index name changes, the previous index is added even if none of
                        // its columns resolved; the ignoredIndexes pass below removes such indexes
                        // again.
                        if (!newIndexName.equals(indexName)) {
                            if (indexName != null) {
                                table.addIndex(createIndex(table, indexName, indexCols));
                            }
                            indexName = newIndexName;
                            indexCols =  new HashMap<Short, IndexColumnModel>();
                        }
                        short position = rs.getShort("COLUMN_POSITION");
                        // DESCEND holds "ASC" or "DESC"; anything other than "ASC", including
                        // null, counts as descending.
                        boolean ascend = "ASC".equals(rs.getString("DESCEND"));
                        String expression = rs.getString("COLUMN_EXPRESSION");

                        String columnName = rs.getString("COLUMN_NAME");
                        // descending columns are reported as expressions
                        if (!ascend) {
                            // For a descending column the expression text replaces the name. For
                            // example, an expression "AMOUNT" in double quotes becomes AMOUNT
                            // before the lookup.
                            columnName = stripQuotes(expression);
                        }
                        // This form of findColumn is treated as returning null for a name that
                        // does not resolve, rather than failing.
                        ColumnModel col = findColumn(table, columnName, false);
                        // An index that refers to a name not found among the table's columns is
                        // remembered once. After the loop it is removed through removeIndexes and
                        // added as a skipped index.
                        if (col == null) {
                            if (!ignoredIndexes.contains(indexName)) {
                                ignoredIndexes.add(indexName);
                            }
                        } else {
                            indexCols.put(position, new IndexColumnModel(col, ascend));
                        }
                    }
                    // The last index is added here only if at least one column resolved. Indexes
                    // with unresolved columns are then removed from the table by name and recorded
                    // once each, normalized, in skippedIndexes.
                    if (!indexCols.isEmpty()) {
                        table.addIndex(createIndex(table, indexName, indexCols));
                    }
                    for (String index: ignoredIndexes) {
                        removeIndexes(table, index);
                        skippedIndexes.add(normalizeName(index));
                    }
                } finally {
                    rs.close();
                }
            } finally {
                st.close();
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading indexes for table " + table.getName(), e);
        }
    }

    /**
     * Removes at most one leading and one trailing double quote, each independently. null and ""
     * come back unchanged, and "\"A\"" becomes "A".
     */
    private String stripQuotes(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        String r = s;
        if (s.charAt(0) == '"') {
            r = s.substring(1);
        }
        int n = r.length();
        if (r.charAt(n - 1) == '"') {
            r = r.substring(0, n - 1);
        }
        return r;
    }

    @Override
    protected void loadTableChecks(DatabaseMetaData metaData, TableModel table) throws ParserException {
        // Constraint type 'C' covers check constraints, which in Oracle include NOT NULL
        // constraints; those are filtered out in the loop.
        String query =
                "select b.constraint_name, " +
                        " b.search_condition " +
                        " from all_constraints b " +
                        " where b.constraint_type='C' " +
                        " and b.owner = ? " +
                        " and b.table_name = ? " +
                        " order by b.constraint_name";
        try {
            PreparedStatement st = connection.prepareStatement(query);
            try {
                st.setString(1, table.getSchema());
                st.setString(2, table.getName());
                ResultSet rs = st.executeQuery();
                try {
                    while (rs.next()) {
                        String checkConstraintName = rs.getString("CONSTRAINT_NAME"),
                                condition = rs.getString("SEARCH_CONDITION");

                        // ignore "not null" constraints, which Oracle keeps as "<quoted column> IS NOT NULL"
                        if (condition.matches("\"[^\"]+\" IS NOT NULL")) {
                            continue;
                        }

                        // Conditions are stored as the raw SEARCH_CONDITION text, one model per
                        // remaining constraint, in constraint name order.
                        table.addCheckConstraint(new CheckConstraintModel(checkConstraintName, condition));
                    }
                } finally {
                    rs.close();
                }
            } finally {
                st.close();
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading table checks for table " + table.getName(), e);
        }
    }

    @Override
    protected void loadSequences(DatabaseMetaData metaData, SchemaModel schema) throws ParserException {
        // With no configured schemas only the user's own sequences are read; otherwise each
        // configured schema is queried in turn, once per entry.
        List<String> schemaNames = new ArrayList<String>();
        if (schemas.isEmpty()) {
            schemaNames.add(properties.getProperty("user"));
        } else {
            schemaNames.addAll(schemas);
        }
        for (String schemaName: schemaNames) {

            String query = "select sequence_name, min_value, max_value, increment_by, cycle_flag "
                    + " from all_sequences "
                    + " where sequence_owner = ? ";
            try {
                PreparedStatement st = connection.prepareStatement(query);
                try {
                    // Dictionary owner names are compared upper-cased, matching the schema
                    // patterns used for tables and views.
                    st.setString(1, schemaName.toUpperCase());
                    ResultSet rs = st.executeQuery();
                    try {
                        while (rs.next()) {
                            // The bounds and increment are read as strings, so values beyond the
                            // range of long keep all their digits.
                            String name = rs.getString("SEQUENCE_NAME"),
                                    min = rs.getString("MIN_VALUE"),
                                    max = rs.getString("MAX_VALUE"),
                                    incrementBy = rs.getString("INCREMENT_BY");
                            boolean cycle = "Y".equals(rs.getString("CYCLE_FLAG"));
                            SequenceModel sequence = new SequenceModel();
                            sequence.setName(name);
                            sequence.setCycle(cycle);
                            sequence.setMinValue(min);
                            // The query reads no start value, so the minimum value doubles as the
                            // start value.
                            sequence.setStartValue(min);
                            sequence.setMaxValue(max);
                            sequence.setIncrementBy(incrementBy);
                            // Sequences from every queried schema go into the single SchemaModel
                            // passed in.
                            schema.addSequence(sequence);
                        }
                    } finally {
                        rs.close();
                    }
                } finally {
                    st.close();
                }
            } catch (SQLException e) {
                throw new ParserException("Error reading sequences", e);
            }
        }
    }

    @Override
    protected Map<ReferenceKey, Map<Short, ColumnPair>> loadReferences(DatabaseMetaData metaData, SchemaModel schema) throws ParserException {
        // LinkedHashMap keeps references in the order their first row is read.
        Map<ReferenceKey, Map<Short, ColumnPair>> references = new LinkedHashMap<ReferenceKey, Map<Short, ColumnPair>>();
        // Every foreign key is queried with all filters null. Filtering by owner happens in
        // readReferences through isSchemaAllowed.
        readReferences(queryForeignKeys(metaData, null, null, null, null, null, null), references, schema);
        return references;
    }

    @Override
    protected boolean isSchemaAllowed(String catalog, String owner) {
        // The catalog argument is ignored; only the owner decides.
        String mainSchema = properties.getProperty("user");
        // With no schemas configured, an owner is accessible only if it equals the upper-cased
        // user name. Otherwise it must equal one of the schemas, upper-cased as in loadSequences.
        if (schemas.isEmpty()) {
            return owner.equals(mainSchema.toUpperCase());
        } else {
            return schemas.stream().anyMatch(schema -> schema.toUpperCase().equals(owner));
        }
    }

    @Override
    protected void readReferences(ResultSet rs, Map<ReferenceKey, Map<Short, ColumnPair>> references,
                                  SchemaModel schema) throws ParserException {
        try {
            try {
                // step counts only rows whose parent schema passes, so the progress dots show kept
                // rows rather than every row read.
                int step = 0;
                while (rs.next()) {
                    // A fresh ReferenceKey is built for each row. Rows of one multi-column key
                    // share an entry in references only as far as ReferenceKey's equality treats
                    // them as equal.
                    ReferenceKey rk = new ReferenceKey();
                    rk.primaryKeyName = readPrimaryKeyName(rs);
                    rk.foreignKeyName = readForeignKeyName(rs);

                    TableModel.log("Building reference columns: ", rk.toString());

                    // find parent table
                    String parentCatalogName = readString(rs, "PKTABLE_CAT", "Error reading table catalog name for parent table"),
                            parentSchemaName = readString(rs, "PKTABLE_SCHEM", "Error reading table schema name for parent table");

                    // A reference to a parent outside the accepted schemas is dropped silently,
                    // without discardReference, before any progress is reported.
                    if (!isSchemaAllowed(parentCatalogName, parentSchemaName)) {
                        continue;
                    }
                    reportProgress(++step);

                    String parentTableName = readString(rs, "PKTABLE_NAME", "Error reading table name for parent table");
                    TableModel parentTable = findTable(schema, parentCatalogName, parentSchemaName, parentTableName);
                    // A parent table in an accepted schema that is missing from the model is
                    // passed to discardReference and logged as skipped.
                    if (parentTable == null) {
                        discardReference(rk);
                        TableModel.log("skipping reference", rk.toString());
                        continue;
                    }
                    rk.primaryKeyTable = parentTable;

                    // find child table
                    String childCatalogName = readString(rs, "FKTABLE_CAT", "Error reading table catalog name for child table"),
                            childSchemaName = readString(rs, "FKTABLE_SCHEM", "Error reading table schema name for child table");

                    // The child schema is checked only after the parent table resolves, so this
                    // row has already advanced the progress count.
                    if (!isSchemaAllowed(childCatalogName, childSchemaName)) {
                        continue;
                    }
                    String childTableName = readString(rs, "FKTABLE_NAME", "Error reading table name for child table");
                    TableModel childTable = findTable(schema, childCatalogName, childSchemaName, childTableName);
                    if (childTable == null) {
                        discardReference(rk);
                        TableModel.log("skipping reference", rk.toString());
                        continue;
                    }
                    rk.foreignKeyTable = childTable;


                    // The column map is created the first time a key is seen; later rows with an
                    // equal key add their columns to it.
                    if (! references.containsKey(rk)) {
                        references.put(rk, new HashMap<Short, ColumnPair>());
                    }
                    rk.updateRule = readInt(rs, "UPDATE_RULE", "Error reading update rule for reference");
                    // The delete rule passes through mapRestrictToNoAction; the update rule is
                    // kept as read.
                    rk.deleteRule = mapRestrictToNoAction(readInt(rs, "DELETE_RULE", "Error reading delete rule for reference"));

                    Map<Short, ColumnPair> rkColumns = references.get(rk);
                    // findColumn can fail here, which aborts reading all references, not just this
                    // one.
                    ColumnModel pkColumn = findColumn(rk.primaryKeyTable, readString(rs, "PKCOLUMN_NAME", "Error reading primary key column name"));
                    ColumnModel fkColumn = findColumn(rk.foreignKeyTable, readString(rs, "FKCOLUMN_NAME", "Error reading foreign key column name"));
                    ColumnPair colPair = new ColumnPair(pkColumn, fkColumn);

                    // KEY_SEQ is the column's position within the foreign key, so pairs are stored
                    // by position whatever the row order.
                    Short pos = readKeySeq(rs);
                    rkColumns.put(pos, colPair);
                }
                // Ends the line of progress dots.
                TableModel.println();
            } catch (SQLException e) {
                throw new ParserException("Error reading reference information", e);
            }
        } finally {
            // The result set is closed even when reading fails. A failure while closing throws a
            // new ParserException, which replaces any exception already on its way out.
            try {
                rs.close();
            } catch (SQLException e) {
                throw new ParserException("Error reading references lsit", e);
            }
        }
    }

    protected void reportProgress(int i) {
        TableModel.print(".");
        // One dot per kept reference and a line break after every 75th, at i = 75, 150, and so on.
        if (i % 75 == 0) {
            TableModel.println();
        }
    }

    @Override
    protected void loadViewDefinition(ViewModel view) throws ParserException {
        // all_views keeps the view text by name and owner, bound here from the model.
        String query = "SELECT text FROM all_views WHERE view_name = ? AND owner = ? ";
        try {
            PreparedStatement st = connection.prepareStatement(query);
            try {
                st.setString(1, view.getName());
                st.setString(2, view.getSchema());
                final ResultSet rs = st.executeQuery();
                try {
                    // If several rows come back, the last one wins; with none, the definition is
                    // left as it was.
                    while (rs.next()) {
                        view.setDefinition(rs.getString("TEXT"));
                    }
                } finally {
                    rs.close();
                }
            } finally {
                st.close();
            }
        } catch (SQLException e) {
            throw new ParserException("Error reading view definition for view " + view.getName(), e);
        }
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
    protected boolean takesScale(String typeName) {
        // The base answer is computed first, but any type whose lower-cased name starts with a
        // timestamp or "interval year" prefix is refused. For example, "TIMESTAMP(6) WITH TIME
        // ZONE" gives false, while "INTERVAL DAY(2) TO SECOND(6)" falls through to the base
        // result.
        boolean result = super.takesScale(typeName);
        for (String typePrefix : timestampTypePrefixes) {
            if (typeName.toLowerCase().startsWith(typePrefix)) {
                return false;
            }
        }
        return result;
    }

    @Override
    protected boolean takesSize(String typeName) {
        // Same prefix rule as takesScale, so these types get neither a size nor a scale.
        boolean result = super.takesSize(typeName);
        for (String typePrefix : timestampTypePrefixes) {
            if (typeName.toLowerCase().startsWith(typePrefix)) {
                return false;
            }
        }
        return result;
    }

    @Override
    protected String normalizeTypeName(String typeName) {
        // The match is case-sensitive and checks only a zero leading size. "NUMBER(0,0)" and
        // "NUMBER(0)" become "NUMBER", while "NUMBER(10,2)" is returned unchanged.
        if (typeName.startsWith("NUMBER(0,") || typeName.equals("NUMBER(0)")) {
            return "NUMBER";
        }
        return typeName;
    }

    /**
     * This option and isUnique must use the same key and value, or unique indexes are no
     * longer recognised.
     */
    @Override
    protected void markAsUnique(Map<String, String> options) {
        options.put("index_type", "UNIQUE");
    }

    @Override
    protected boolean isUnique(Map<String, String> options) {
        // A null map, or one without index_type "UNIQUE", is read as non-unique.
        return options != null && "UNIQUE".equals(options.get("index_type"));
    }

    @Override
    protected void addTableSchema(TableModel table) {
        // With a null schema nothing is stored, so no "schema" property appears.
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
