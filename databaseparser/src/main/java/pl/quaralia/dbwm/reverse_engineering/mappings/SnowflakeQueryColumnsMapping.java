package pl.quaralia.dbwm.reverse_engineering.mappings;

/**
 * Column names of Snowflake's answers: information_schema.external_tables, SHOW PRIMARY KEYS and
 * DESC EXTERNAL TABLE. toString gives the name as used in queries and result-set lookups.
 */
public enum SnowflakeQueryColumnsMapping {
    TABLE_CATALOG("table_catalog"),
    TABLE_SCHEMA("table_schema"),
    TABLE_NAME("table_name"),
    LOCATION("location"),
    FILE_FORMAT_NAME("file_format_name"),
    FILE_FORMAT_TYPE("file_format_type"),
    COMMENT("comment"),
    CONSTRAINT_NAME("constraint_name"),
    KEY_SEQUENCE("key_sequence"),
    NAME("name"),
    TYPE("type"),
    NULLABLE("null?");

    private final String columnName;

    SnowflakeQueryColumnsMapping(String columnName) {
        this.columnName = columnName;
    }

    @Override
    public String toString() {
        return columnName;
    }
}
