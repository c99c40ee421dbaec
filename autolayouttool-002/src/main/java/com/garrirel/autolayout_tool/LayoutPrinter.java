/*
 * Unmarshals the DatabaseModel XML file named by the first argument with JAXB, converts it to a
 * graph and then to raw form, and prints that raw form's JSON; it shares its argument check and
 * loading steps with LayoutMain.
 */
package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.util.GraphConverter;
import com.garrirel.autolayout_tool.util.GraphRaw;
import com.garrirel.xml.model.DatabaseModel;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Prints the model's graph as JSON to standard output, passing it through the raw form with no
 * layout applied.
 */
public class LayoutPrinter {

    public static void main(String[] args) throws JAXBException {

        // With no file argument it exits with status 1 before reading anything.
        if (args.length < 1) {
            System.err.println("Parameter expected");
            System.exit(1);
        }

        String fileName = args[0];
        File file = new File(fileName);

        JAXBContext jaxbContext = JAXBContext.newInstance(DatabaseModel.class);
        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        DatabaseModel model = (DatabaseModel) unmarshaller.unmarshal(file);

        GraphConverter converter = new GraphConverter();
        GraphRaw rawGraph = converter.toRaw(
                    converter.toGraph(model));

        // print adds no newline after the JSON.
        System.out.print(rawGraph.toJson());
    }
}
