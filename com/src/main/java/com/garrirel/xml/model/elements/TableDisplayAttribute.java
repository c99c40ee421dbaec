/*
 * Names a table display's position, size, colour, FixedSize and View values; toString returns the
 * stored text.
 */
package com.garrirel.xml.model.elements;

public enum TableDisplayAttribute implements ElementName {

    X("X"),
    Y("Y"),
    WIDTH("Width"),
    HEIGHT("Height"),
    LINE_COLOR("LineColor"),
    FILL_COLOR("FillColor"),
    FIXED_SIZE("FixedSize"),
    VIEW("View");

    private final String text;

    /**
     * @return a String representation of this enum value
     */
    @Override
    public String toString() {
       return text;
    }

    /**
     * Runs once per constant at class load, storing the text toString returns.
     */
    private TableDisplayAttribute(final String text) {
        this.text = text;
    }
    
}
