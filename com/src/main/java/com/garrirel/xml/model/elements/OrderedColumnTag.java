package com.garrirel.xml.model.elements;

/**
 * XML element names; toString gives "Column" and "Ascending", which name() does not.
 */
public enum OrderedColumnTag implements ElementName {

    COLUMN("Column"),
    ASCENDING("Ascending");

    private final String text;

    private OrderedColumnTag(final String text) {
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
