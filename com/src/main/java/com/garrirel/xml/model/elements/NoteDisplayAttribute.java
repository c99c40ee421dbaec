/*
 * Names a note display's geometry, colours, dash pattern, label position and colour, and stacking
 * order.
 */
package com.garrirel.xml.model.elements;

public enum NoteDisplayAttribute implements ElementName {

    X("X"),
    Y("Y"),
    WIDTH("Width"),
    HEIGHT("Height"),
    LINE_COLOR("LineColor"),
    FILL_COLOR("FillColor"),
    DASH_ARRAY("DashArray"),
    NAME_X("NameX"),
    NAME_Y("NameY"),
    NAME_COLOR("NameColor"),
    /**
     * The stored text ZIndex, not the constant ZINDEX, is what toString returns.
     */
    ZINDEX("ZIndex");

    private final String text;

    private NoteDisplayAttribute(final String text) {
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
