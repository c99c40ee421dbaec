package com.garrirel.xml.model.elements;

/**
 * XML element names; toString returns the mixed-case XML spelling, not the constant name.
 */
public enum ReferenceTag implements ElementName {

    NAME("Name"),
    COLUMNS("Columns");

    private final String text;

    private ReferenceTag(final String text) {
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
