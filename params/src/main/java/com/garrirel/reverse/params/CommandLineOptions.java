/*
 * Holds the command-line flag spellings as public static strings and gathers a subset of them into
 * allOptions; a help request has three spellings: -help, --help and -h.
 */
package com.garrirel.reverse.params;

import java.util.Arrays;
import java.util.List;

public class CommandLineOptions {
    public static String verboseOption = "-verbose";
    public static String helpOption = "-help";
    public static String longHelpOption = "--help";
    public static String shortHelpOption = "-h";
    public static String outputOption = "-o";
    public static String engineOption = "-engine";
    public static String urlOption = "-url";
    public static String userOption = "-user";
    public static String passwordOption = "-password";
    public static String driverOption = "-driver";
    public static String connectionPropertiesOption = "-connection_properties";
    public static String schemaOption = "-schema";
    public static String regexpOption = "-regexp";
    public static String lowercaseOption = "-lowercase";
    public static String includeSchemaOption = "-include-schema";

    public static String guiOption = "-gui";

    /**
     * Built once at class initialization from the field values at that moment, so reassigning a
     * field later leaves this list unchanged; Arrays.asList gives a fixed-size list, so add or
     * remove throws UnsupportedOperationException.
     */
    public static List<String> allOptions = Arrays.asList(
        outputOption,
        verboseOption,
        schemaOption,
        regexpOption,
        includeSchemaOption,
        urlOption,
        userOption,
        passwordOption,
        connectionPropertiesOption,
        helpOption,
        longHelpOption,
        shortHelpOption,
        guiOption
    );
}
