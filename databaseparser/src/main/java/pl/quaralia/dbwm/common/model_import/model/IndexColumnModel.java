/*
 * Pairs an indexed column with its sort direction; the writer resolves the column to the XML
 * column it already wrote, by object identity.
 */
package pl.quaralia.dbwm.common.model_import.model;

public class IndexColumnModel {
    private final ColumnModel column;
    private final boolean ascending;

    public IndexColumnModel(ColumnModel column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }

    public ColumnModel getColumn() {
        return column;
    }

    public boolean isAscending() {
        return ascending;
    }
}
