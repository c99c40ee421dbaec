package com.garrirel.xml.model.elements;

/**
 * XML element name; toString gives "View", which name() does not.
 */
public enum ViewReferenceTag implements ElementName {

    VIEW("View");

    private final String text;

    private ViewReferenceTag(final String text) {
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
