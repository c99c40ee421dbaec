package com.garrirel.reverse.params;

/**
 * Parameters in the role of the JDBC connection and what to import through it.
 */
public class JavaDbConnectionParams extends DatabaseParams {
    public JavaDbConnectionParams(ReverseParams params) {
        super(params);
    }
}
