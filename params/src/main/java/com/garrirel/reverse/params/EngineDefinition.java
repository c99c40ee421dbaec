/*
 * Catalogues supported database engines, pairing each constant with a display name, candidate JDBC
 * driver class names, a JDBC URL prefix and a default port. Values are fixed when the enum loads
 * and are read through plain getters.
 */
package com.garrirel.reverse.params;

import java.util.List;

public enum EngineDefinition {
    /**
     * The two PostgreSQL entries share driver, URL prefix and port and differ only in display
     * name.
     */
    POSTGRESQL("PostgreSQL 9.x", List.of("org.postgresql.Driver"), "jdbc:postgresql://", 5432),
    POSTGRESQL_10PLUS("PostgreSQL 10+", List.of("org.postgresql.Driver"), "jdbc:postgresql://", 5432),
    IBM_DB2("IBM DB2 9.7", List.of("com.ibm.db2.jcc.DB2Driver"), "jdbc:db2://", 50000),
    ORACLE("Oracle Database 12c/18c/19c/21c", List.of("oracle.jdbc.driver.OracleDriver"), "jdbc:oracle:thin:@//", 1521),
    MICROSOFT_SQL_SERVER("Microsoft SQL Server 2012 & 2014 & 2016", List.of("com.microsoft.sqlserver.jdbc.SQLServerDriver"), "jdbc:sqlserver://", 1433),
    /**
     * Both MySQL entries list two driver class names, kept in the order given.
     */
    MY_SQL("MySQL 5.x", List.of("com.mysql.cj.jdbc.Driver", "org.gjt.mm.mysql.Driver"), "jdbc:mysql://", 3306),
    MY_SQL_8("MySQL 8.x", List.of("com.mysql.cj.jdbc.Driver", "org.gjt.mm.mysql.Driver"), "jdbc:mysql://", 3306),
    HSQL_DB("HSQLDB 2.3.x", List.of("org.hsqldb.jdbcDriver"), "jdbc:hsqldb:", 9001),
    /**
     * SQLite and Snowflake pass a null port, so getPort can return null and unboxing it to int
     * throws NullPointerException.
     */
    SQLITE("SQLite 3.x", List.of("org.sqlite.JDBC"), "jdbc:sqlite:", null),
    AMAZON_REDSHIFT("Amazon Redshift", List.of("com.amazon.redshift.jdbc.Driver"), "jdbc:redshift://", 443),
    SNOWFLAKE("Snowflake", List.of("net.snowflake.client.jdbc.SnowflakeDriver"), "jdbc:snowflake://", null),
    ;

    private final String name;
    /**
     * Every entry builds this with List.of, so the list is immutable and modifying it throws
     * UnsupportedOperationException.
     */
    private final List<String> driverClasses;
    private final String jdbcUrl;
    private final Integer port;

    EngineDefinition(String name, List<String> driverClasses, String jdbcUrl, Integer port) {
        this.name = name;
        this.driverClasses = driverClasses;
        this.jdbcUrl = jdbcUrl;
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public List<String> getDriverClasses() {
        return driverClasses;
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    public Integer getPort() {
        return port;
    }
}
