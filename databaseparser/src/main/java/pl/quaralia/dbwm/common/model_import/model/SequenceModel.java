/*
 * Holds a sequence's settings. Each one is set independently through a setter, and the writer
 * copies the numeric ones to the XML sequence as text, without parsing them. A field never set
 * stays null, or false for cycle.
 */
package pl.quaralia.dbwm.common.model_import.model;

/**
 * A sequence. Its numbers are kept as text, as engines allow values past 64 bits.
 */
public class SequenceModel {
    private String name;
    /**
     * The writer outputs the schema only as a "schema" property, and only when it is non-null.
     */
    private String schema;
    private String startValue;
    private String incrementBy;
    private String minValue;
    private String maxValue;
    /**
     * Defaults to false, so a sequence whose cycle option was never read is written as not
     * cycling.
     */
    private boolean cycle;
    /**
     * Kept as text like the numeric bounds; a null value stays null in the output.
     */
    private String cache;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getStartValue() {
        return startValue;
    }

    public void setStartValue(String startValue) {
        this.startValue = startValue;
    }

    public String getIncrementBy() {
        return incrementBy;
    }

    public void setIncrementBy(String incrementBy) {
        this.incrementBy = incrementBy;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }
}
