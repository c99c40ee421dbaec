package pl.quaralia.dbwm.common.model_import.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A table: its primary key, indexes and check constraints besides what every table or view has.
 * Also holds the parsers' console output: log lines (only when verbose), progress and warnings.
 */
public class TableModel extends BaseTableModel {
    private static boolean verbose;

    private UniqueKeyModel primaryKey;
    private final List<IndexModel> indexes = new ArrayList<IndexModel>();
    private final List<CheckConstraintModel> checkConstraints = new ArrayList<CheckConstraintModel>();

    public UniqueKeyModel getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(UniqueKeyModel primaryKey) {
        this.primaryKey = primaryKey;
    }

    public List<IndexModel> getIndexes() {
        return indexes;
    }

    public void addIndex(IndexModel index) {
        indexes.add(index);
    }

    public List<CheckConstraintModel> getCheckConstraints() {
        return checkConstraints;
    }

    public void addCheckConstraint(CheckConstraintModel checkConstraint) {
        checkConstraints.add(checkConstraint);
    }

    public static void setVerbose(boolean verbose) {
        TableModel.verbose = verbose;
    }

    /**
     * Prints the parts joined by spaces on one line, only in verbose mode.
     */
    public static void log(String... parts) {
        if (verbose) {
            System.out.println(String.join(" ", parts));
        }
    }

    public static void print(String text) {
        System.out.print(text);
    }

    public static void println() {
        System.out.println();
    }

    public static void warn(String message) {
        System.err.println(message);
    }
}
