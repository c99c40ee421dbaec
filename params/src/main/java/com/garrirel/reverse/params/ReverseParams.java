/*
 * Holds parsed command-line values as public mutable fields with no accessors or validation, so
 * any caller may read or overwrite them directly. toString renders every field for display,
 * masking the password.
 */
package com.garrirel.reverse.params;

import java.util.List;
import java.util.Map;

/**
 * Mutable holder of parsed command-line values. Fields that are never set stay null or false.
 */
public class ReverseParams {
    public boolean helpOption;
    public String user;
    public String password;
    public EngineDefinition engineDefinition;
    public String jdbcUrl;
    public String jdbcDriver;
    public String connectionPropertiesFile;
    public Map<String, String> connectionProperties;
    public boolean lowerCase;
    public boolean includeSchema;
    public boolean verbose;
    public String regexp;
    public List<String> schemas;
    public String outputFile;

    @Override
    public String toString() {
        // The four boolean keys carry an "is" prefix, so output keys differ from those field
        // names, for example helpOption prints as isHelpOption.
        return "Params{" +
                "isHelpOption=" + helpOption +
                ", user='" + user + '\'' +
                ", password='" + (password != null ? "*".repeat(6) : null)  + '\'' +
                ", engineDefinition='" + engineDefinition + '\'' +
                ", jdbcUrl='" + jdbcUrl + '\'' +
                ", jdbcDriver='" + jdbcDriver + '\'' +
                ", connectionPropertiesFile='" + connectionPropertiesFile + '\'' +
                ", connectionProperties=" + connectionProperties +
                ", isLowerCase=" + lowerCase +
                ", isIncludeSchema=" + includeSchema +
                ", isVerbose=" + verbose +
                ", regexp='" + regexp + '\'' +
                ", schemas=" + schemas +
                ", outputFile='" + outputFile + '\'' +
                '}';
    }
}
