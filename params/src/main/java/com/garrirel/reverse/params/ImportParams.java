package com.garrirel.reverse.params;

/**
 * Parameters in the role of what to import: schemas, -regexp, -lowercase, -include-schema.
 */
public class ImportParams extends DatabaseParams {
    public ImportParams(ReverseParams params) {
        super(params);
    }
}
