/*
 * Names an area's position, size and colour values; toString returns the stored mixed-case text,
 * so LINE_COLOR prints as LineColor.
 */
package com.garrirel.xml.model.elements;

public enum AreaDisplayAttribute implements ElementName {

    X("X"),
    Y("Y"),
    WIDTH("Width"),
    HEIGHT("Height"),
    LINE_COLOR("LineColor"),
    FILL_COLOR("FillColor");

    private final String text;

    private AreaDisplayAttribute(final String text) {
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
