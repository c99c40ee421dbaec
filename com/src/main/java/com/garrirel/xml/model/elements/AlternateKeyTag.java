package com.garrirel.xml.model.elements;

/**
 * XML element name; toString returns "AlternateKey", while name() returns ALTERNATE_KEY.
 */
public enum AlternateKeyTag implements ElementName {

    ALTERNATE_KEY("AlternateKey");

    private final String text;

    private AlternateKeyTag(final String text) {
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
