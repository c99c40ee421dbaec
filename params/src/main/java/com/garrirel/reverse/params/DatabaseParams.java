package com.garrirel.reverse.params;

/**
 * The parsed command-line values as a database parser takes them. The subclasses name the role a
 * parser gives them (import, connection, logging, parser settings); all read the same ReverseParams.
 */
public class DatabaseParams {
    private final ReverseParams params;

    public DatabaseParams(ReverseParams params) {
        this.params = params;
    }

    public ReverseParams getParams() {
        return params;
    }
}
