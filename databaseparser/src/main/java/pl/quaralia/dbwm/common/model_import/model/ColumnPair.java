package pl.quaralia.dbwm.common.model_import.model;

/**
 * One column of a reference: the referenced (primary key side) column and the referencing one.
 */
public class ColumnPair {
    private final ColumnModel primaryKeyColumn;
    private final ColumnModel foreignKeyColumn;

    public ColumnPair(ColumnModel primaryKeyColumn, ColumnModel foreignKeyColumn) {
        this.primaryKeyColumn = primaryKeyColumn;
        this.foreignKeyColumn = foreignKeyColumn;
    }

    public ColumnModel getPrimaryKeyColumn() {
        return primaryKeyColumn;
    }

    public ColumnModel getForeignKeyColumn() {
        return foreignKeyColumn;
    }
}
