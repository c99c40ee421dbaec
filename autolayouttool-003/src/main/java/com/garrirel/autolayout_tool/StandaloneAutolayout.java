/*
 * Reads a DatabaseModel from the XML file named by the first argument, lays it out with MpsLayout
 * through AutolayoutRunner, and writes the result as formatted XML next to the input. The output
 * file name carries the algorithm's name.
 */
package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.algorithm.NodeAutolayout;
import com.garrirel.autolayout_tool.algorithm.mps.MpsLayout;
import com.garrirel.xml.model.DatabaseModel;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;
import java.io.IOException;

public class StandaloneAutolayout {

    public static void main(String[] args) throws JAXBException {
        // With no argument this fails before any file is read.
        if (args.length < 1) {
            throw new IllegalArgumentException("Parameter expected");
        }

        String filePath = args[0];
        File input = new File(filePath);

        JAXBContext jaxbContext = JAXBContext.newInstance(DatabaseModel.class);

        Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

        DatabaseModel databaseModel = (DatabaseModel) jaxbUnmarshaller.unmarshal(input);

        NodeAutolayout nodeAutolayout = new MpsLayout();
        AutolayoutRunner autolayoutRunner = new AutolayoutRunner(nodeAutolayout);
        databaseModel = autolayoutRunner.run(databaseModel);

        // A trailing ".xml" is replaced, so "a.xml" becomes "a-<name>.xml"; a path without it gets
        // "-<name>.xml" added and never maps onto the input file itself.
        File output = new File(input.getPath().replaceAll("\\.xml$", "") + "-" + nodeAutolayout.name() + ".xml");
        // The boolean from delete is ignored, so a missing output file is not an error; an
        // existing one is replaced.
        output.delete();
        try {
            output.createNewFile();
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.marshal(databaseModel, output);
        } catch (IOException e) {
            // Only IOException from createNewFile is wrapped; JAXBException from marshalling
            // propagates out of main.
            throw new RuntimeException("Cannot create file with output" + e.getMessage(), e);
        }
    }

}
