package com.garrirel.xml.model.elements;

/**
 * XML element names; toString gives the XML spelling, e.g. DISPLAY_INFO gives "DisplayInfo".
 */
public enum NamedDisplayTag implements ElementName {

    NAME("Name"),
    DISPLAY_INFO("DisplayInfo");

    private final String text;

    private NamedDisplayTag(final String text) {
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
