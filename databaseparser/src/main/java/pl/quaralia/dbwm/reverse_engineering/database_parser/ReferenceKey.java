package pl.quaralia.dbwm.reverse_engineering.database_parser;

import java.util.Objects;

import pl.quaralia.dbwm.common.model_import.model.TableModel;

/**
 * Identifies one reference while its rows (one per column) are read: the key names and the two
 * tables. The rules are carried along but are not part of the identity.
 */
public class ReferenceKey {
    public String primaryKeyName;
    public String foreignKeyName;
    public TableModel primaryKeyTable;
    public TableModel foreignKeyTable;
    public Integer updateRule;
    public Integer deleteRule;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReferenceKey)) {
            return false;
        }
        ReferenceKey other = (ReferenceKey) o;
        return Objects.equals(primaryKeyName, other.primaryKeyName) && Objects.equals(foreignKeyName, other.foreignKeyName)
                && primaryKeyTable == other.primaryKeyTable && foreignKeyTable == other.foreignKeyTable;
    }

    @Override
    public int hashCode() {
        return Objects.hash(primaryKeyName, foreignKeyName);
    }

    @Override
    public String toString() {
        return foreignKeyName + " (" + foreignKeyTable + " -> " + primaryKeyTable + ", " + primaryKeyName + ")";
    }
}
