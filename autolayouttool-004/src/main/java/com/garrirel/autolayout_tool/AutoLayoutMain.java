/*
 * Command-line entry point that reads a DatabaseModel from the XML file named by the first
 * argument and lays it out with an AutoLayouter using MpsRoutingAlgorithm. It then writes the
 * result as indented XML beside the input, in a file whose name carries the algorithm's name. One
 * JAXBContext serves both the reading and the writing.
 */
package com.garrirel.autolayout_tool;

import com.garrirel.autolayout_tool.algorithm.RoutingAlgorithm;
import com.garrirel.autolayout_tool.algorithm.mps.MpsRoutingAlgorithm;
import com.garrirel.xml.model.DatabaseModel;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;
import java.io.IOException;

public class AutoLayoutMain {

    public static void main(String[] args) throws JAXBException {
        // Only the first argument is used; any further arguments are ignored.
        if (args.length < 1) {
            throw new IllegalArgumentException("Parameter expected");
        }

        String filePath = args[0];
        File inputXmlFile = new File(filePath);
        JAXBContext jaxbContext = JAXBContext.newInstance(DatabaseModel.class);

        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        DatabaseModel inputModel = (DatabaseModel) unmarshaller.unmarshal(inputXmlFile);

        RoutingAlgorithm algorithm = new MpsRoutingAlgorithm();

        DatabaseModel outputModel = new AutoLayouter(algorithm).layoutModel(inputModel);

        // A trailing ".xml" is replaced, e.g. model.xml becomes model-<name>.xml; a path without
        // it gets "-<name>.xml" added, so the input file is never deleted or overwritten.
        File outputXmlFile = new File(inputXmlFile.getPath().replaceAll("\\.xml$", "") + "-" + algorithm.getName() + ".xml");
        // Removes the output of an earlier run. The boolean result is ignored, so a missing file
        // is no error.
        outputXmlFile.delete();

        try {
            // An IOException from creating the file becomes an unchecked RuntimeException.
            // Otherwise marshal writes the formatted model into the file.
            outputXmlFile.createNewFile();
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty( Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE );
            jaxbMarshaller.marshal(outputModel, outputXmlFile);
        } catch (IOException e) {
            throw new RuntimeException("Cannot create file with output" + e.getMessage(), e);
        }
    }

}
