/**
 * Exports the params package; needs Log4j 2 API.
 */
module com.garrirel.reverse.engine_params {
    requires org.apache.logging.log4j;

    exports com.garrirel.reverse.params;
}
