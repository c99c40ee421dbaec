/**
 * Needs JAXB, logging, desktop, SQL and two project modules; exports the engine, util and MPS
 * algorithm packages.
 */
module com.garrirel.autolayout_tool {
    requires java.xml.bind;

    requires java.logging;
    requires java.desktop;
    requires java.sql;
    requires com.garrirel.xml_utils;
    requires com.garrirel.reverse.engine_params;

    exports com.garrirel.autolayout_tool.algorithm.mps;
    exports com.garrirel.autolayout_tool;
    exports com.garrirel.autolayout_tool.util;
}
