package pl.quaralia.dbwm.reverse_engineering.database_parser;

/**
 * A value of the database's metadata could not be read.
 */
public class MetadataException extends ParserException {
    public MetadataException(String message) {
        super(message);
    }

    public MetadataException(String message, Throwable cause) {
        super(message, cause);
    }
}
