package com.garrirel.stubs.database;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.h2.tools.SimpleResultSet;

/**
 * Stand-in for an Oracle, SQL Server or Snowflake driver's connection: wraps an H2 connection and
 * hands every call to it, except that statements go through {@link StandInEngine#rewrite} and the
 * metadata answers the way the engine's driver does (type names, "TABLE" for a base table, no
 * tables of H2's INFORMATION_SCHEMA or the stand-in's STANDIN schema, server version, Snowflake's
 * lack of indexes, and foreign keys of every table when no table is named).
 */
final class StandInConnection {

    private StandInConnection() {
    }

    static Connection wrap(Connection h2, StandInEngine engine) {
        return proxy(Connection.class, (method, args) -> switch (method.getName()) {
            case "prepareStatement" -> prepare(h2, engine, (String) args[0]);
            case "createStatement" -> statement(h2, engine, (Statement) method.invoke(h2, args));
            case "getMetaData" -> metaData(engine, h2.getMetaData());
            default -> method.invoke(h2, args);
        });
    }

    private static PreparedStatement prepare(Connection h2, StandInEngine engine, String sql) throws SQLException {
        List<String> params = new ArrayList<>();
        PreparedStatement statement = h2.prepareStatement(engine.rewrite(sql, params));
        for (int i = 0; i < params.size(); i++) {
            statement.setString(i + 1, params.get(i));
        }
        return statement;
    }

    private static Statement statement(Connection h2, StandInEngine engine, Statement statement) {
        return proxy(Statement.class, (method, args) -> {
            if (method.getName().equals("executeQuery")) {
                // a statement of its own, closed with its result set
                PreparedStatement prepared = prepare(h2, engine, (String) args[0]);
                prepared.closeOnCompletion();
                return prepared.executeQuery();
            }
            return method.invoke(statement, args);
        });
    }

    private static DatabaseMetaData metaData(StandInEngine engine, DatabaseMetaData h2) {
        return proxy(DatabaseMetaData.class, (method, args) -> switch (method.getName()) {
            case "getColumns" -> copy((ResultSet) method.invoke(h2, args), engine::translateColumn);
            case "getTables" -> copy((ResultSet) method.invoke(h2, args), null, table -> {
                // all three drivers call a base table "TABLE"
                if ("BASE TABLE".equals(table[3])) {
                    table[3] = "TABLE";
                }
                // H2's own catalog and the stand-in's tables are no engine's tables
                return !"INFORMATION_SCHEMA".equals(table[1]) && !"STANDIN".equals(table[1]);
            });
            case "getCrossReference" -> args[2] == null || args[5] == null
                    ? crossReference(h2, args) : method.invoke(h2, args);
            // Snowflake has no indexes
            case "getIndexInfo" -> engine == StandInEngine.SNOWFLAKE
                    ? copy((ResultSet) method.invoke(h2, args), null, index -> false) : method.invoke(h2, args);
            case "getDatabaseMajorVersion" -> engine.majorVersion != null ? engine.majorVersion : method.invoke(h2, args);
            default -> method.invoke(h2, args);
        });
    }

    /**
     * getCrossReference where the parent or child table is null (H2 wants both): the foreign keys
     * of every child table the child arguments match, whose parent matches the parent arguments
     * that are given, in the JDBC order (child table, then key sequence).
     */
    private static ResultSet crossReference(DatabaseMetaData h2, Object[] args) throws SQLException {
        // H2's columns, no rows (no table has an empty name)
        SimpleResultSet result = copy(h2.getImportedKeys(null, null, ""), null, key -> false);
        try (ResultSet tables = h2.getTables((String) args[3], (String) args[4],
                args[5] == null ? "%" : (String) args[5], new String[] {"BASE TABLE"})) {
            while (tables.next()) {
                copy(h2.getImportedKeys(tables.getString(1), tables.getString(2), tables.getString(3)), result, key -> {
                    for (int i = 0; i < 3; i++) {
                        if (args[i] != null && !args[i].equals(key[i])) {
                            return false;
                        }
                    }
                    return true;
                });
            }
        }
        return result;
    }

    private static SimpleResultSet copy(ResultSet rs, Consumer<Object[]> translate) throws SQLException {
        return copy(rs, null, row -> {
            translate.accept(row);
            return true;
        });
    }

    /** Copies the rows of rs that keep accepts (after it may change them) into result, or a new one. */
    private static SimpleResultSet copy(ResultSet rs, SimpleResultSet result, RowFilter keep) throws SQLException {
        try (rs) {
            ResultSetMetaData meta = rs.getMetaData();
            if (result == null) {
                result = new SimpleResultSet();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    result.addColumn(meta.getColumnLabel(i), meta.getColumnType(i), meta.getPrecision(i), meta.getScale(i));
                }
            }
            while (rs.next()) {
                Object[] row = new Object[meta.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                if (keep.test(row)) {
                    result.addRow(row);
                }
            }
            return result;
        }
    }

    private interface RowFilter {
        boolean test(Object[] row);
    }

    private interface Call {
        Object invoke(Method method, Object[] args) throws Exception;
    }

    /** A proxy of type that passes each call to call, unwrapping the exceptions of delegated calls. */
    private static <T> T proxy(Class<T> type, Call call) {
        InvocationHandler handler = (proxy, method, args) -> {
            try {
                return call.invoke(method, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
        return type.cast(Proxy.newProxyInstance(StandInConnection.class.getClassLoader(), new Class<?>[] {type}, handler));
    }
}
