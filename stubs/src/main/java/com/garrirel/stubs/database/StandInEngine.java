package com.garrirel.stubs.database;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for what differs between the Oracle, SQL Server and Snowflake servers as their JDBC
 * drivers show it: H2's compatibility mode, the server's type names in getColumns, its major
 * version, and the statements H2 can't take as written, turned into queries on the stand-in
 * catalog that /standin/&lt;engine&gt;.sql creates.
 */
enum StandInEngine {
    ORACLE("MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH", null, Map.of(
            "CHARACTER VARYING", "VARCHAR2", "CHARACTER", "CHAR", "CHARACTER LARGE OBJECT", "CLOB",
            "BINARY LARGE OBJECT", "BLOB", "BINARY VARYING", "RAW", "DOUBLE PRECISION", "FLOAT", "REAL", "FLOAT",
            "TIMESTAMP WITH TIME ZONE", "TIMESTAMP(6) WITH TIME ZONE")) {
        @Override
        void translateColumn(Object[] column) {
            // Oracle's NUMBER without precision (H2's DECFLOAT) reports no precision and scale
            // -127; its DATE is H2's TIMESTAMP(0)
            toNumber(column, 0, -127);
            if (column[TYPE_NAME].equals("TIMESTAMP")) {
                int scale = (Integer) column[DECIMAL_DIGITS];
                column[TYPE_NAME] = scale == 0 ? "DATE" : "TIMESTAMP(" + scale + ")";
            }
            super.translateColumn(column);
        }
    },
    SQLSERVER("MODE=MSSQLServer", 11, Map.ofEntries(
            Map.entry("INTEGER", "int"), Map.entry("BIGINT", "bigint"), Map.entry("SMALLINT", "smallint"),
            Map.entry("TINYINT", "tinyint"), Map.entry("BOOLEAN", "bit"), Map.entry("NUMERIC", "numeric"),
            Map.entry("DECIMAL", "decimal"), Map.entry("DECFLOAT", "float"), Map.entry("DOUBLE PRECISION", "float"),
            Map.entry("REAL", "real"), Map.entry("DATE", "date"), Map.entry("TIME", "time"),
            Map.entry("TIMESTAMP", "datetime"), Map.entry("TIMESTAMP WITH TIME ZONE", "datetimeoffset"),
            Map.entry("CHARACTER", "char"), Map.entry("CHARACTER VARYING", "varchar"),
            Map.entry("CHARACTER LARGE OBJECT", "text"), Map.entry("BINARY", "binary"),
            Map.entry("BINARY VARYING", "varbinary"), Map.entry("BINARY LARGE OBJECT", "image"),
            Map.entry("UUID", "uniqueidentifier"))) {
        @Override
        void translateColumn(Object[] column) {
            super.translateColumn(column);
            // SQL Server's driver names an identity column's type "<type> identity"
            if ("YES".equals(column[IS_AUTOINCREMENT])) {
                column[TYPE_NAME] = column[TYPE_NAME] + " identity";
            }
        }

        @Override
        String rewrite(String sql, List<String> params) {
            // SQL Server's information_schema.views holds the whole CREATE VIEW text
            return INFORMATION_SCHEMA_VIEWS.matcher(sql).replaceAll("SYS.INFORMATION_SCHEMA_VIEWS");
        }
    },
    SNOWFLAKE("MODE=Regular", null, Map.of(
            "CHARACTER VARYING", "VARCHAR", "CHARACTER", "CHAR", "CHARACTER LARGE OBJECT", "VARCHAR",
            "DOUBLE PRECISION", "FLOAT", "REAL", "FLOAT", "TIMESTAMP", "TIMESTAMP_NTZ",
            "TIMESTAMP WITH TIME ZONE", "TIMESTAMP_TZ", "BINARY VARYING", "BINARY", "BINARY LARGE OBJECT", "BINARY",
            "JSON", "VARIANT")) {
        @Override
        void translateColumn(Object[] column) {
            // Snowflake's NUMBER without precision is NUMBER(38,0)
            toNumber(column, 38, 0);
            super.translateColumn(column);
        }

        @Override
        String rewrite(String sql, List<String> params) {
            Matcher descView = DESC_MATERIALIZED_VIEW.matcher(sql);
            if (descView.matches()) {
                // [database.][schema.]name; a name without schema is looked up in the current one
                List<String> parts = nameParts(descView.group(1));
                params.add(parts.get(parts.size() - 1));
                params.add(parts.size() > 1 ? parts.get(parts.size() - 2) : null);
                return DESC_COLUMNS + "STANDIN.DESC_MATERIALIZED_VIEW "
                        + "WHERE VIEW_NAME = ? AND SCHEMA_NAME = COALESCE(?, CURRENT_SCHEMA) ORDER BY COLUMN_ID";
            }
            if (SHOW_MATERIALIZED_VIEWS.matcher(sql).matches()) {
                return "SELECT * FROM STANDIN.SHOW_MATERIALIZED_VIEWS";
            }
            // "<statement> database.schema.table"
            Matcher descTable = DESC_EXTERNAL_TABLE.matcher(sql);
            if (descTable.matches()) {
                params.addAll(nameParts(descTable.group(1)));
                return DESC_COLUMNS + "STANDIN.DESC_EXTERNAL_TABLE "
                        + "WHERE DATABASE_NAME = ? AND SCHEMA_NAME = ? AND TABLE_NAME = ? ORDER BY COLUMN_ID";
            }
            Matcher showKeys = SHOW_PRIMARY_KEYS.matcher(sql);
            if (showKeys.matches()) {
                params.addAll(nameParts(showKeys.group(1)));
                return "SELECT * FROM STANDIN.SHOW_PRIMARY_KEYS WHERE \"database_name\" = ? AND \"schema_name\" = ? "
                        + "AND \"table_name\" = ? ORDER BY \"key_sequence\"";
            }
            return INFORMATION_SCHEMA.matcher(sql).replaceAll("STANDIN.INFORMATION_SCHEMA_$1");
        }
    };

    // getColumns' columns (0-based) that a translation reads or changes
    static final int DATA_TYPE = 4, TYPE_NAME = 5, COLUMN_SIZE = 6, DECIMAL_DIGITS = 8, IS_AUTOINCREMENT = 22;

    /** the columns of Snowflake's DESC answers, in their order */
    private static final String DESC_COLUMNS = "SELECT \"name\", \"type\", \"kind\", \"null?\", \"default\", "
            + "\"primary key\", \"unique key\", \"check\", \"expression\", \"comment\" FROM ";

    private static final Pattern INFORMATION_SCHEMA_VIEWS = Pattern.compile("\\binformation_schema\\.views\\b",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern INFORMATION_SCHEMA = Pattern.compile(
            "\\binformation_schema\\.(tables|views|external_tables)\\b", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHOW_MATERIALIZED_VIEWS = Pattern.compile("\\s*show\\s+materialized\\s+views\\s*;?\\s*",
            Pattern.CASE_INSENSITIVE);
    /** one part of a name: quoted (a quote inside doubled) or plain */
    private static final String NAME_PART = "\"(?:[^\"]|\"\")*\"|[^\\s.\";]+";
    private static final Pattern NAME_PART_PATTERN = Pattern.compile(NAME_PART);
    private static final String QUALIFIED_NAME = "((?:" + NAME_PART + ")(?:\\s*\\.\\s*(?:" + NAME_PART + "))*)";
    private static final Pattern DESC_MATERIALIZED_VIEW = Pattern.compile(
            "\\s*desc(?:ribe)?\\s+materialized\\s+view\\s+" + QUALIFIED_NAME + "\\s*;?\\s*", Pattern.CASE_INSENSITIVE);
    private static final Pattern DESC_EXTERNAL_TABLE = Pattern.compile(
            "\\s*desc(?:ribe)?\\s+external\\s+table\\s+" + QUALIFIED_NAME + "\\s*;?\\s*", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHOW_PRIMARY_KEYS = Pattern.compile(
            "\\s*show\\s+primary\\s+keys\\s+in\\s+" + QUALIFIED_NAME + "\\s*;?\\s*", Pattern.CASE_INSENSITIVE);

    /** the H2 settings that put H2 in the engine's compatibility mode */
    final String settings;
    /** the server version the engine's driver reports, or null for H2's own */
    final Integer majorVersion;
    private final Map<String, String> typeNames;

    StandInEngine(String settings, Integer majorVersion, Map<String, String> typeNames) {
        this.settings = settings;
        this.majorVersion = majorVersion;
        this.typeNames = typeNames;
    }

    /** Turns one getColumns row of H2's answer into the engine's: here its type name. */
    void translateColumn(Object[] column) {
        String h2Type = (String) column[TYPE_NAME];
        column[TYPE_NAME] = typeNames.getOrDefault(h2Type, h2Type);
    }

    /**
     * Returns the statement H2 runs for the given one; values it takes from the statement's text
     * are added to params, to be bound before the caller's own.
     */
    String rewrite(String sql, List<String> params) {
        return sql;
    }

    /**
     * Oracle and Snowflake store every exact numeric as NUMBER: an integer type as NUMBER(38,0),
     * one without precision (H2's DECFLOAT) with the given precision and scale.
     */
    private static void toNumber(Object[] column, int unconstrainedPrecision, int unconstrainedScale) {
        switch ((Integer) column[DATA_TYPE]) {
            case Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT -> setNumber(column, 38, 0);
            case Types.NUMERIC, Types.DECIMAL -> {
                if (column[TYPE_NAME].equals("DECFLOAT")) {
                    setNumber(column, unconstrainedPrecision, unconstrainedScale);
                }
                column[TYPE_NAME] = "NUMBER";
            }
            default -> { }
        }
    }

    private static void setNumber(Object[] column, int precision, int scale) {
        column[TYPE_NAME] = "NUMBER";
        column[COLUMN_SIZE] = precision;
        column[DECIMAL_DIGITS] = scale;
    }

    /** The parts of a dotted name, each by Snowflake's identifier rule. */
    private static List<String> nameParts(String qualifiedName) {
        List<String> parts = new ArrayList<>();
        Matcher part = NAME_PART_PATTERN.matcher(qualifiedName);
        while (part.find()) {
            parts.add(identifier(part.group()));
        }
        return parts;
    }

    /** Snowflake's identifier rule: unquoted names are upper-cased, quoted ones kept as written. */
    private static String identifier(String name) {
        if (name.startsWith("\"")) {
            return name.substring(1, name.length() - 1).replace("\"\"", "\"");
        }
        return name.toUpperCase();
    }
}
