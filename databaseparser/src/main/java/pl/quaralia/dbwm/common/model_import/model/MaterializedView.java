package pl.quaralia.dbwm.common.model_import.model;

/**
 * A view whose result is stored (Snowflake materialized view).
 */
public class MaterializedView extends ViewModel {
}
