package pl.quaralia.dbwm.common.model_import.model;

/**
 * A view: its columns and the select that defines it.
 */
public class ViewModel extends BaseTableModel {
    private String definition;

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }
}
