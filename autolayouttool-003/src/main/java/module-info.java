/**
 * Requires XML utilities, logging, SQL, desktop and JAXB; exports the root, mps and util packages.
 */
module com.garrirel.autolayout_tool {
    requires com.garrirel.xml_utils;
    requires java.logging;
    requires java.sql;
    requires java.desktop;
    requires jakarta.xml.bind;

    exports com.garrirel.autolayout_tool;
    exports com.garrirel.autolayout_tool.algorithm.mps;
    exports com.garrirel.autolayout_tool.util;
}
