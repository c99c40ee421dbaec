package pl.quaralia.dbwm.reverse_engineering.database_parser;

/**
 * A database could not be read into the model.
 */
public class ParserException extends Exception {
    public ParserException(String message) {
        super(message);
    }

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
