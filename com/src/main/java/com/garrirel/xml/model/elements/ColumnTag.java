/*
 * Lists the child names of a column entry, each constant holding its exact mixed-case spelling.
 */
package com.garrirel.xml.model.elements;

public enum ColumnTag implements ElementName {

    NAME("Name"),
    TYPE("Type"),
    DESCRIPTION("Description"),
    NULLABLE("Nullable"),
    DEFAULT_VALUE("DefaultValue"),
    CHECK_EXPRESSION("CheckExpression"),
    PROPERTIES("Properties");

    private final String text;

    private ColumnTag(final String text) {
        this.text = text;
    }

    /**
     * @return a String representation of this enum value
     */
    @Override
    public String toString() {
       // Returns the stored spelling, so DEFAULT_VALUE prints as DefaultValue.
       return text;
    }
}
