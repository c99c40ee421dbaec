package com.garrirel.reverse.params;

/**
 * Parameters in the role of parser settings: -verbose.
 */
public class ParserSettings extends DatabaseParams {
    public ParserSettings(ReverseParams params) {
        super(params);
    }
}
