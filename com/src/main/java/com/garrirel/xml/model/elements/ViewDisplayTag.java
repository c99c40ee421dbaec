package com.garrirel.xml.model.elements;

/**
 * XML element name; match on toString ("ViewDisplay"), not on name().
 */
public enum ViewDisplayTag implements ElementName {

    VIEW_DISPLAY("ViewDisplay");

    private final String text;

    private ViewDisplayTag(final String text) {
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
