/*
 * Holds an index's name, its ordered column entries and its extra properties. The writer turns
 * each entry into an ordered column and writes the properties as name/value pairs.
 */
package pl.quaralia.dbwm.common.model_import.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An index: its columns in index order and its additional properties (e.g. the unique option).
 */
public class IndexModel {
    private String name;
    private final List<IndexColumnModel> columns;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public IndexModel(String name, List<IndexColumnModel> columns) {
        this.name = name;
        // The caller's list is stored as given rather than copied, so later changes to it show up
        // here.
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<IndexColumnModel> getColumns() {
        return columns;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
