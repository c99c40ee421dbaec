/*
 * Holds a named check constraint whose condition text is fixed at construction, while its name can
 * still be replaced; the writer outputs the condition as the check expression.
 */
package pl.quaralia.dbwm.common.model_import.model;

public class CheckConstraintModel {
    private String name;
    private final String condition;

    public CheckConstraintModel(String name, String condition) {
        this.name = name;
        this.condition = condition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCondition() {
        return condition;
    }
}
