/*
 * Captures standard output while the converter's main reads the example model. It then parses the
 * printed text as JSON and checks the node and edge counts and the fields of one self reference.
 */
package com.garrirel.autolayout_tool;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.assertEquals;

class XmlToRawGraphTest {

    @Test
    void printsDiagramAsJson() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush sends each print straight into buf. The finally block restores the real stream
        // even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            XmlToRawGraph.main(new String[]{"../examples/model.xml"});
        } finally {
            System.setOut(out);
        }
        JsonObject json = JsonParser.parseString(buf.toString()).getAsJsonObject();
        assertEquals(5, json.getAsJsonArray("nodes").size());
        assertEquals(3, json.getAsJsonArray("edges").size());
        for (var e : json.getAsJsonArray("edges")) {
            JsonObject edge = e.getAsJsonObject();
            if (edge.get("id").getAsString().equals("rd-item-parent")) {
                assertEquals("td-item", edge.get("pkId").getAsString());
                assertEquals("SELF_5_CP", edge.get("edgeType").getAsString());
                assertEquals(5, edge.getAsJsonArray("points").size());
                // Points appear as objects with x and y keys, taken from NPoint's field names.
                assertEquals(-20, edge.getAsJsonArray("points").get(2).getAsJsonObject().get("y").getAsDouble());
            }
        }
    }
}
