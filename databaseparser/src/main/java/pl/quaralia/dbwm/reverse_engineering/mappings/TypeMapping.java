package pl.quaralia.dbwm.reverse_engineering.mappings;

import com.garrirel.reverse.params.EngineDefinition;

/**
 * The engine whose types a parser reads; it names the model's database engine when the parser's
 * output settings name none.
 */
public enum TypeMapping {
    ORACLE(EngineDefinition.ORACLE),
    SQL_SERVER(EngineDefinition.MICROSOFT_SQL_SERVER);

    private final EngineDefinition databaseEngine;

    TypeMapping(EngineDefinition databaseEngine) {
        this.databaseEngine = databaseEngine;
    }

    public EngineDefinition getDatabaseEngine() {
        return databaseEngine;
    }
}
