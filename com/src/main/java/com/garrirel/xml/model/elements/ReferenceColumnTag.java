package com.garrirel.xml.model.elements;

/**
 * XML element name; compare XML text with toString, not name().
 */
public enum ReferenceColumnTag implements ElementName {

    COLUMN("Column");

    private final String text;

    private ReferenceColumnTag(final String text) {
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
