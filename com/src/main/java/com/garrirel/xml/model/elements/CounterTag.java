package com.garrirel.xml.model.elements;

/**
 * XML element name; toString gives "Counter", which name() does not.
 */
public enum CounterTag implements ElementName {

    COUNTER("Counter");

    private final String text;

    private CounterTag(final String text) {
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
