/*
 * Holds a foreign key whose ends, column pairs and rules are fixed, while its name can change.
 * Both ends are typed TableModel, so only tables, external ones included, can be joined. The
 * writer derives the reference's mandatory flag from the referencing columns' nullability.
 */
package pl.quaralia.dbwm.common.model_import.model;

import java.util.List;

/**
 * A reference (foreign key): the referenced and the referencing table, its column pairs in key
 * order and its update and delete rules (java.sql.DatabaseMetaData importedKey* codes, or null).
 */
public class ReferenceModel {
    private String name;
    private final TableModel primaryKeyTable;
    private final TableModel foreignKeyTable;
    /**
     * Each pair must hold the same ColumnModel instances the two tables list, because the writer
     * resolves them by identity.
     */
    private final List<ColumnPair> columnPairs;
    /**
     * A null rule means none was read; the writer then writes a null action.
     */
    private final Integer updateRule;
    private final Integer deleteRule;

    public ReferenceModel(String name, TableModel primaryKeyTable, TableModel foreignKeyTable,
                          List<ColumnPair> columnPairs, Integer updateRule, Integer deleteRule) {
        this.name = name;
        this.primaryKeyTable = primaryKeyTable;
        this.foreignKeyTable = foreignKeyTable;
        this.columnPairs = columnPairs;
        this.updateRule = updateRule;
        this.deleteRule = deleteRule;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TableModel getPrimaryKeyTable() {
        return primaryKeyTable;
    }

    public TableModel getForeignKeyTable() {
        return foreignKeyTable;
    }

    public List<ColumnPair> getColumnPairs() {
        return columnPairs;
    }

    public Integer getUpdateRule() {
        return updateRule;
    }

    public Integer getDeleteRule() {
        return deleteRule;
    }
}
