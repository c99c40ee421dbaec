package com.garrirel.xml.model.elements;

/**
 * XML element names; toString returns the mixed-case XML spelling, not the constant name.
 */
public enum ModelInfoTag implements ElementName {

    NAME("Name"),
    VERSION("Version");

    private final String text;

    private ModelInfoTag(final String text) {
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
