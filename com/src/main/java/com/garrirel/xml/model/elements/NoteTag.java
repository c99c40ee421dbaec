package com.garrirel.xml.model.elements;

/**
 * XML element name; compare XML text with toString, not name().
 */
public enum NoteTag implements ElementName {

    NOTE("Note");

    private final String text;

    private NoteTag(final String text) {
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
