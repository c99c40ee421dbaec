/*
 * Command-line entry point that reads a DatabaseModel from the XML file named by the first
 * argument, lays it out with the MPS algorithm seeded from the system clock, and writes the result
 * as formatted XML beside the input.
 */
package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.algorithm.LayoutAlgorithm;
import com.garrirel.autolayout_tool.algorithm.mps.MpsLayoutAlgorithm;
import com.garrirel.autolayout_tool.util.SystemClock;
import com.garrirel.xml.model.DatabaseModel;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class LayoutMain {

    public static void main(String[] args) throws JAXBException {

        // Without an argument the process exits with status 1 before any file is read.
        if (args.length < 1) {
            System.err.println("Parameter expected");
            System.exit(1);
        }

        String fileName = args[0];
        File file = new File(fileName);

        JAXBContext jaxbContext = JAXBContext.newInstance(DatabaseModel.class);
        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        DatabaseModel model = (DatabaseModel) unmarshaller.unmarshal(file);

        // test with layout engine

        LayoutAlgorithm algorithm = new MpsLayoutAlgorithm(new SystemClock());
        LayoutEngine engine = new LayoutEngine(algorithm);

        DatabaseModel layoutModel = engine.layoutModel(model);

        // A trailing .xml is replaced, e.g. m.xml becomes m-<name>.xml. A path without it gets
        // -<name>.xml added, so the input is never overwritten.
        File newFile = new File(file.getPath().replaceAll("\\.xml$", "") + "-"+ algorithm.name() +".xml");
        // Removing an earlier output first lets createNewFile start from an absent file.
        newFile.delete();

        try {
            newFile.createNewFile();

            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(layoutModel, newFile);

        } catch (IOException e) {
            System.err.println("Cannot create file with output: " + e.getMessage());
        }

    }
}
