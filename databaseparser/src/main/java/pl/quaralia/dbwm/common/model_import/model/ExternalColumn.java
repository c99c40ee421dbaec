package pl.quaralia.dbwm.common.model_import.model;

/**
 * A column of an external table; such columns have no default value.
 */
public class ExternalColumn extends ColumnModel {
    public ExternalColumn(String name, String type, boolean nullable, BaseTableModel table) {
        super(name, type, nullable, null, table);
    }
}
