package com.garrirel.stubs.database;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Oracle, SQL Server and Snowflake JDBC drivers, whose servers can't run here.
 * A URL {@code jdbc:standin:<engine>:<H2 URL tail>} ({@code <engine>} one of oracle, sqlserver,
 * snowflake) opens {@code jdbc:h2:<tail>} in the engine's compatibility mode; the engine's catalog
 * script ({@code /standin/<engine>.sql}) runs first in H2's INIT, then the INIT the URL gives
 * (e.g. {@code INIT=RUNSCRIPT FROM 'schema.sql'}), so that script can fill the stand-in catalog
 * tables. The connection is wrapped by {@link StandInConnection}.
 */
public class StandInDriver implements Driver {

    private static final String PREFIX = "jdbc:standin:";
    private static final Pattern INIT = Pattern.compile(";INIT=", Pattern.CASE_INSENSITIVE);

    private final Driver h2 = new org.h2.Driver();

    static {
        try {
            DriverManager.registerDriver(new StandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String rest = url.substring(PREFIX.length());
        int colon = rest.indexOf(':');
        StandInEngine engine = StandInEngine.valueOf(rest.substring(0, colon).toUpperCase());
        String tail = rest.substring(colon + 1);
        String catalog = "RUNSCRIPT FROM 'classpath:/standin/" + engine.name().toLowerCase() + ".sql'";
        Matcher init = INIT.matcher(tail);
        if (init.find()) {
            // the catalog script runs first, then the URL's own INIT ("\;" separates them)
            tail = tail.substring(0, init.end()) + catalog + "\\;" + tail.substring(init.end());
        } else {
            tail = tail + ";INIT=" + catalog;
        }
        Connection connection = h2.connect("jdbc:h2:" + tail + ";" + engine.settings, info);
        return StandInConnection.wrap(connection, engine);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return h2.getPropertyInfo(url, info);
    }

    @Override
    public int getMajorVersion() {
        return h2.getMajorVersion();
    }

    @Override
    public int getMinorVersion() {
        return h2.getMinorVersion();
    }

    @Override
    public boolean jdbcCompliant() {
        return h2.jdbcCompliant();
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return h2.getParentLogger();
    }

    /**
     * SQL Server's OBJECT_ID('schema.name') for the SQL Server stand-in (an H2 alias, see
     * sqlserver.sql): the id that the stand-in catalog gives the table or view, or null. Names
     * compare case-insensitively, as under SQL Server's default collation; a name without a schema
     * is looked up in the current schema.
     */
    public static Long objectId(Connection connection, String name) throws SQLException {
        int dot = name.lastIndexOf('.');
        String schema = dot < 0 ? connection.getSchema() : name.substring(0, dot);
        try (PreparedStatement st = connection.prepareStatement(
                "SELECT OBJECT_ID FROM SYS.STANDIN_OBJECTS WHERE UPPER(SCHEMA_NAME) = UPPER(?) AND UPPER(NAME) = UPPER(?)")) {
            st.setString(1, schema);
            st.setString(2, name.substring(dot + 1));
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getLong(1) : null;
            }
        }
    }
}
