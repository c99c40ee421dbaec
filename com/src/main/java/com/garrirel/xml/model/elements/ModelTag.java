/*
 * Lists a model's top-level child names: identity, engine, four SQL hooks around create and drop,
 * object collections, their display lists and properties; toString returns each exact text.
 */
package com.garrirel.xml.model.elements;

public enum ModelTag implements ElementName {

    NAME("Name"),
    DESCRIPTION("Description"),
    DATABASE_ENGINE("DatabaseEngine"),
    COUNTERS("Counters"),
    /**
     * Constant names break only where a lowercase letter meets an uppercase one, so SQLBEFORE
     * stays joined.
     */
    ADDITIONAL_SQLBEFORE_CREATE("AdditionalSQLBeforeCreate"),
    ADDITIONAL_SQLAFTER_CREATE("AdditionalSQLAfterCreate"),
    ADDITIONAL_SQLBEFORE_DROP("AdditionalSQLBeforeDrop"),
    ADDITIONAL_SQLAFTER_DROP("AdditionalSQLAfterDrop"),
    TABLES("Tables"),
    VIEWS("Views"),
    REFERENCES("References"),
    SEQUENCES("Sequences"),
    NOTES("Notes"),
    AREAS("Areas"),
    TEXTS("Texts"),
    TABLE_DISPLAYS("TableDisplays"),
    VIEW_DISPLAYS("ViewDisplays"),
    REFERENCE_DISPLAYS("ReferenceDisplays"),
    PROPERTIES("Properties"),
    DEFAULT_ADDITIONAL_PROPERTIES("DefaultAdditionalProperties");

    private final String text;

    private ModelTag(final String text) {
        this.text = text;
    }

    /**
     * @return a String representation of this enum value
     */
    @Override
    public String toString() {
       return text;
    }
}
