/*
 * Describes one column of a table or view. Its name and description can change, while its type,
 * nullability, default and owning table are fixed at construction. Model2XmlWriter looks columns
 * up by object identity, so keys, indexes and references must hold the very instances stored in
 * the table's column list.
 */
package pl.quaralia.dbwm.common.model_import.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class ColumnModel {
    private String name;
    private final String type;
    private final boolean nullable;
    private final String defaultValue;
    /**
     * Back-link to the owning table or view. The constructor does not add the column to that
     * table's list, so addColumn must still be called.
     */
    private final BaseTableModel table;
    private String description;
    /**
     * Insertion-ordered, so the properties are written in the order they were first put.
     */
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public ColumnModel(String name, String type, boolean nullable, String defaultValue, BaseTableModel table) {
        this.name = name;
        this.type = type;
        this.nullable = nullable;
        this.defaultValue = defaultValue;
        this.table = table;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public boolean isNullable() {
        return nullable;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public BaseTableModel getTable() {
        return table;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
