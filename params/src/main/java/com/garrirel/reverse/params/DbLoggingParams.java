package com.garrirel.reverse.params;

/**
 * Parameters in the role of logging: -verbose.
 */
public class DbLoggingParams extends DatabaseParams {
    public DbLoggingParams(ReverseParams params) {
        super(params);
    }
}
