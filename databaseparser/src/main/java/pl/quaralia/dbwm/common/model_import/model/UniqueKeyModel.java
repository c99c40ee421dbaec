package pl.quaralia.dbwm.common.model_import.model;

import java.util.List;

/**
 * A primary key or an alternate (unique) key: its name and columns in key order.
 */
public class UniqueKeyModel {
    private String name;
    private final List<ColumnModel> columns;

    public UniqueKeyModel(String name, List<ColumnModel> columns) {
        this.name = name;
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ColumnModel> getColumns() {
        return columns;
    }
}
