/*
 * Prints a model's graph as JSON on standard output with no layout step: the XML file named by the
 * first argument is unmarshalled with JAXB, converted to a Graph and then to GraphRaw, whose JSON
 * is printed.
 */
package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.util.GraphModelConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import com.garrirel.xml.model.DatabaseModel;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class ModelPrinter {

    public static void main(String[] params) throws JAXBException {
        if (params.length < 1) {
            System.err.println("Parameter expected");
            System.exit(1);
        }
        String filePath = params[0];
        File file = new File(filePath);
        JAXBContext ctx = JAXBContext.newInstance(DatabaseModel.class);
        DatabaseModel model = (DatabaseModel) ctx.createUnmarshaller().unmarshal(file);
        GraphModelConverter converter = new GraphModelConverter();
        GraphRaw graph = converter.graphToRaw(converter.toGraph(model));
        String json = graph.toJson();
        // print rather than println, so stdout holds exactly the JSON text.
        System.out.print(json);
    }

}
