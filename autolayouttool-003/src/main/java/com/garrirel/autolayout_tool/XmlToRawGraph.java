/*
 * Reads a DatabaseModel from the XML file named by the first argument and converts it to a Graph
 * and then to a GraphRaw. It prints that GraphRaw's JSON to standard output without applying any
 * layout.
 */
package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.graph.Graph;
import com.garrirel.autolayout_tool.util.GraphConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import com.garrirel.xml.model.DatabaseModel;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;

public class XmlToRawGraph {

    public static void main(String[] args) throws JAXBException {
        if (args.length < 1) {
            throw new IllegalArgumentException("Parameter expected");
        }
        String filePath = args[0];
        File input = new File(filePath);

        JAXBContext jaxbContext = JAXBContext.newInstance(DatabaseModel.class);

        Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
        DatabaseModel databaseModel = (DatabaseModel) jaxbUnmarshaller.unmarshal(input);


        GraphConverter graphConverter = new GraphConverter();
        Graph graph = graphConverter.toGraph(databaseModel);
        GraphRaw rawGraph = graphConverter.toRawGraph(graph);
        String json = rawGraph.toJSON();
        // print adds no trailing newline, so the output is the JSON text alone.
        System.out.print(json);
    }
}
