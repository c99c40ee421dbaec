/*
 * Holds what tables and views share: location names, a description, and three mutable collections
 * that parsers fill through the add methods or the live list and map the getters return.
 * Model2XmlWriter later reads the columns, both to write them and to size each display box, and
 * writes the properties as name/value pairs.
 */
package pl.quaralia.dbwm.common.model_import.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What tables and views share: where they live, their columns in position order, their unique
 * keys and their additional properties (written as name/value pairs).
 */
public abstract class BaseTableModel {
    private String catalog;
    private String schema;
    private String name;
    private String description;
    /**
     * Kept in the order addColumn was called; getColumn takes a zero-based index into this list.
     */
    private final List<ColumnModel> columns = new ArrayList<ColumnModel>();
    private final List<UniqueKeyModel> uniqueKeys = new ArrayList<UniqueKeyModel>();
    /**
     * Insertion-ordered, so properties are written in the order they were first put; putting an
     * existing name again replaces its value in place.
     */
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the live list rather than a copy, so any change made through it changes this table.
     */
    public List<ColumnModel> getColumns() {
        return columns;
    }

    public ColumnModel getColumn(int index) {
        return columns.get(index);
    }

    public void addColumn(ColumnModel column) {
        columns.add(column);
    }

    public List<UniqueKeyModel> getUniqueKeys() {
        return uniqueKeys;
    }

    public void addUniqueKey(UniqueKeyModel uniqueKey) {
        uniqueKeys.add(uniqueKey);
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        // Gives the schema-qualified name for display: schema HR and name EMP give HR.EMP, and
        // with no schema it gives EMP alone.
        return (schema == null ? "" : schema + ".") + name;
    }
}
