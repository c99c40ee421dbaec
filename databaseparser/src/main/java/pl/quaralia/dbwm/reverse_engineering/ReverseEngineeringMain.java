/*
 * Parses the command line into ReverseParams, picks the JDBC driver and the parser for the chosen
 * engine, and hands the parsed SchemaModel to Model2XmlWriter. run does all of this and returns a
 * status instead of exiting, and main exits the JVM only when that status is non-zero. Errors go
 * to standard error, and help goes to standard output.
 */
package pl.quaralia.dbwm.reverse_engineering;

import com.garrirel.reverse.params.CommandLineOptions;
import com.garrirel.reverse.params.DatabaseParams;
import com.garrirel.reverse.params.DbLoggingParams;
import com.garrirel.reverse.params.EngineDefinition;
import com.garrirel.reverse.params.ImportParams;
import com.garrirel.reverse.params.JavaDbConnectionParams;
import com.garrirel.reverse.params.ParserSettings;
import com.garrirel.reverse.params.ReverseParams;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.JAXBException;

import pl.quaralia.dbwm.common.model_import.model2xml.Model2XmlWriter;
import pl.quaralia.dbwm.reverse_engineering.database_parser.AbstractDatabaseParser;
import pl.quaralia.dbwm.reverse_engineering.database_parser.OracleDatabaseParser;
import pl.quaralia.dbwm.reverse_engineering.database_parser.ParserException;
import pl.quaralia.dbwm.reverse_engineering.database_parser.SnowflakeDatabaseParser;
import pl.quaralia.dbwm.reverse_engineering.database_parser.SqlServerDatabaseParser;

/**
 * Command-line entry that reads a live database's schema and writes it as a model XML file.
 */
public class ReverseEngineeringMain {

    /**
     * Built from the option constants and from every EngineDefinition constant in Arrays.toString
     * form, so the help text follows both. It is printed on request and after every command-line
     * error.
     */
    private static final String USAGE = "Usage: " + CommandLineOptions.engineOption + " ENGINE "
            + CommandLineOptions.urlOption + " JDBC_URL " + CommandLineOptions.outputOption + " FILE [options]\n"
            + "  " + CommandLineOptions.engineOption + "                 one of " + Arrays.toString(EngineDefinition.values()) + "\n"
            + "  " + CommandLineOptions.userOption + ", " + CommandLineOptions.passwordOption + "        the database account\n"
            + "  " + CommandLineOptions.driverOption + "                 JDBC driver class, in place of the engine's\n"
            + "  " + CommandLineOptions.connectionPropertiesOption + "  properties file of JDBC connection properties\n"
            + "  " + CommandLineOptions.schemaOption + "                 schemas to read, comma-separated (or repeated)\n"
            + "  " + CommandLineOptions.regexpOption + "                 read only tables and views whose names match\n"
            + "  " + CommandLineOptions.lowercaseOption + "              write names in lower case\n"
            + "  " + CommandLineOptions.includeSchemaOption + "         give tables and views a schema property\n"
            + "  " + CommandLineOptions.verboseOption + "                log the progress\n"
            + "  " + CommandLineOptions.guiOption + "                    accepted; this program has no window to open\n"
            + "  " + CommandLineOptions.helpOption + ", " + CommandLineOptions.longHelpOption + ", "
            + CommandLineOptions.shortHelpOption + "       print this help";

    /**
     * A zero status returns normally instead of calling System.exit, so the JVM ends once its
     * other threads finish.
     */
    public static void main(String[] args) {
        int status = run(args);
        if (status != 0) {
            System.exit(status);
        }
    }

    /**
     * Runs the program and returns its exit status: 0 when the model was written or help was
     * asked for, 2 for a bad command line, 1 when the database could not be read or written.
     */
    static int run(String[] args) {
        // Only IllegalArgumentException and IOException are caught here, and both give status 2;
        // that includes an unreadable connection properties file.
        ReverseParams params;
        try {
            params = parse(args);
        } catch (IllegalArgumentException | IOException x) {
            System.err.println(x.getMessage());
            System.err.println(USAGE);
            return 2;
        }
        // Help is reached only when the whole command line parsed. parse skips the required-option
        // checks when help is requested, so the help option alone is enough.
        if (params.helpOption) {
            System.out.println(USAGE);
            return 0;
        }
        // An explicit driver option wins over the engine's candidate driver classes.
        String driver = params.jdbcDriver != null ? params.jdbcDriver : findDriver(params.engineDefinition);
        // The parsers add the user, password and connection properties from params themselves.
        Properties properties = new Properties();
        AbstractDatabaseParser parser;
        // Each engine's parser takes its own kind of parameter object, all built from the same
        // params. Any other engine ends with status 1 before the database is touched.
        switch (params.engineDefinition) {
            case ORACLE:
                parser = new OracleDatabaseParser(new ImportParams(params), properties, driver, 1, new DatabaseParams(params));
                break;
            case MICROSOFT_SQL_SERVER:
                parser = new SqlServerDatabaseParser(new JavaDbConnectionParams(params), properties, driver, 1, new DbLoggingParams(params));
                break;
            case SNOWFLAKE:
                parser = new SnowflakeDatabaseParser(new DatabaseParams(params), properties, driver, 1, new ParserSettings(params));
                break;
            default:
                System.err.println("Engine not supported: " + params.engineDefinition.getName());
                return 1;
        }
        // Only ParserException and JAXBException become status 1; any other exception propagates
        // out of run.
        try {
            Model2XmlWriter.write(parser.parse(), new File(params.outputFile));
        } catch (ParserException | JAXBException x) {
            // the message, then its cause's (a JAXBException may have only the cause's), on one line
            String why = Stream.of(x.getMessage(), x.getCause() == null ? null : x.getCause().getMessage())
                    .filter(Objects::nonNull).collect(Collectors.joining(": ")).replaceAll("\\s*\\R\\s*", " ");
            // A message "Cannot read\n  table X" with cause "timeout" prints as: Cannot write the
            // model: Cannot read table X: timeout.
            System.err.println("Cannot write the model: " + why);
            return 1;
        }
        return 0;
    }

    /**
     * Walks the arguments once, and a repeated option overwrites its earlier value, except the
     * schema option, which accumulates. Flag options take no value and the GUI option is accepted
     * and ignored. Every other option consumes the next argument as its value.
     */
    private static ReverseParams parse(String[] args) throws IOException {
        ReverseParams params = new ReverseParams();
        // Starts an empty list that each schema option appends to.
        params.schemas = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            String option = args[i];
            if (option.equals(CommandLineOptions.helpOption) || option.equals(CommandLineOptions.longHelpOption)
                    || option.equals(CommandLineOptions.shortHelpOption)) {
                params.helpOption = true;
            } else if (option.equals(CommandLineOptions.verboseOption)) {
                params.verbose = true;
            } else if (option.equals(CommandLineOptions.lowercaseOption)) {
                params.lowerCase = true;
            } else if (option.equals(CommandLineOptions.includeSchemaOption)) {
                params.includeSchema = true;
            } else if (!option.equals(CommandLineOptions.guiOption)) {
                // Checked before the option is identified, so any option that is neither a flag
                // nor the GUI option must be followed by another argument.
                if (i + 1 == args.length) {
                    throw new IllegalArgumentException("Option " + option + " needs a value");
                }
                String value = args[++i];
                if (option.equals(CommandLineOptions.outputOption)) {
                    params.outputFile = value;
                } else if (option.equals(CommandLineOptions.engineOption)) {
                    params.engineDefinition = engine(value);
                } else if (option.equals(CommandLineOptions.urlOption)) {
                    params.jdbcUrl = value;
                } else if (option.equals(CommandLineOptions.userOption)) {
                    params.user = value;
                } else if (option.equals(CommandLineOptions.passwordOption)) {
                    params.password = value;
                } else if (option.equals(CommandLineOptions.driverOption)) {
                    params.jdbcDriver = value;
                } else if (option.equals(CommandLineOptions.connectionPropertiesOption)) {
                    params.connectionPropertiesFile = value;
                    // The file is read at once, so a missing or unreadable file fails parsing with
                    // an IOException.
                    params.connectionProperties = readProperties(value);
                } else if (option.equals(CommandLineOptions.schemaOption)) {
                    // Each comma-separated part is added: two options with A,B and C give [A, B,
                    // C]. String.split drops trailing empty parts, so "A," gives [A].
                    params.schemas.addAll(Arrays.asList(value.split(",")));
                } else if (option.equals(CommandLineOptions.regexpOption)) {
                    params.regexp = value;
                } else {
                    throw new IllegalArgumentException("Unknown option: " + option);
                }
            }
        }
        // The required options are checked after all arguments are read, so their position on the
        // command line does not matter.
        if (!params.helpOption) {
            require(params.engineDefinition, CommandLineOptions.engineOption);
            require(params.jdbcUrl, CommandLineOptions.urlOption);
            require(params.outputFile, CommandLineOptions.outputOption);
        }
        return params;
    }

    /**
     * Matches the constant's name() ignoring case, so "snowflake" finds SNOWFLAKE; no match
     * throws, which run reports with status 2.
     */
    private static EngineDefinition engine(String name) {
        for (EngineDefinition engine : EngineDefinition.values()) {
            if (engine.name().equalsIgnoreCase(name)) {
                return engine;
            }
        }
        throw new IllegalArgumentException("Unknown engine: " + name);
    }

    private static void require(Object value, String option) {
        if (value == null) {
            throw new IllegalArgumentException("Missing required option " + option);
        }
    }

    /**
     * Loads the file as a properties file and copies each entry into a plain String map;
     * try-with-resources closes the reader even when loading fails.
     */
    private static HashMap<String, String> readProperties(String file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new FileReader(file)) {
            properties.load(reader);
        }
        HashMap<String, String> map = new HashMap<>();
        properties.stringPropertyNames().forEach(name -> map.put(name, properties.getProperty(name)));
        return map;
    }

    /**
     * The first of the engine's driver classes that is on the class path; when none is, the first
     * one, which the parser then reports as missing.
     */
    private static String findDriver(EngineDefinition engine) {
        // Class.forName loads and initializes each candidate in turn; only a
        // ClassNotFoundException moves on to the next one.
        for (String driver : engine.getDriverClasses()) {
            try {
                Class.forName(driver);
                return driver;
            } catch (ClassNotFoundException x) {
                // try the next candidate
            }
        }
        return engine.getDriverClasses().get(0);
    }
}
