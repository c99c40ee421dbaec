package com.garrirel.xml.model.elements;

/**
 * XML element names; toString gives the XML spelling, e.g. DISPLAY_INFO gives "DisplayInfo".
 */
public enum TextTag implements ElementName {

    NAME("Name"),
    CONTENT("Content"),
    DISPLAY_INFO("DisplayInfo");

    private final String text;

    private TextTag(final String text) {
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
