/*
 * Reads a DatabaseModel from the XML file named by the first argument and prints it to standard
 * output as JSON. On the way it is converted to a Graph and then to a GraphRaw, with no layout or
 * routing.
 */
package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.util.DiagramGraphConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import com.garrirel.xml.model.DatabaseModel;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;

public class LayoutPrinter {

    public static void main(String[] args) throws JAXBException {
        if (args.length < 1) {
            throw new IllegalArgumentException("Parameter expected");
        }

        String filePath = args[0];
        File inputXmlFile = new File(filePath);
        JAXBContext jaxbContext = JAXBContext.newInstance(DatabaseModel.class);

        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        DatabaseModel inputModel = (DatabaseModel) unmarshaller.unmarshal(inputXmlFile);

        DiagramGraphConverter converter = new DiagramGraphConverter();
        // No AutoLayouter runs here, so the JSON holds the positions the converter reads from the
        // input model.
        GraphRaw raw = converter.toRaw(converter.toGraph(inputModel));
        String outputJson = raw.toJson();

        // print adds no trailing newline after the JSON.
        System.out.print(outputJson);
    }

}
