package pl.quaralia.dbwm.common.model_import.model;

/**
 * A table whose data lives outside the database (Snowflake external table); its location and file
 * format are properties.
 */
public class ExternalTable extends TableModel {
}
