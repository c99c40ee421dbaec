package com.garrirel.xml.model.elements;

/**
 * XML names; compare XML text with toString, not name().
 */
public enum PositionAttribute implements ElementName {

    X("X"),
    Y("Y");

    private final String text;

    private PositionAttribute(final String text) {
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
