package pl.quaralia.dbwm.common.model_import.model2xml;

import com.garrirel.reverse.params.EngineDefinition;

/**
 * Output settings a parser chooses for its model: the database engine the model names. DEFAULT
 * names none, so the engine of the parser's type mapping is used.
 */
public enum Model2XmlSettings {
    DEFAULT(null),
    ORACLE(EngineDefinition.ORACLE),
    SNOWFLAKE(EngineDefinition.SNOWFLAKE);

    private final EngineDefinition databaseEngine;

    Model2XmlSettings(EngineDefinition databaseEngine) {
        this.databaseEngine = databaseEngine;
    }

    public EngineDefinition getDatabaseEngine() {
        return databaseEngine;
    }
}
