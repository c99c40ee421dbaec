package com.garrirel.xml.model.elements;

/**
 * XML element name; toString gives "Property", which name() does not.
 */
public enum PropertyTag implements ElementName {

    PROPERTY("Property");

    private final String text;

    private PropertyTag(final String text) {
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
