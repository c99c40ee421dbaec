/*
 * Command-line entry point that reads the XML file named by the first argument into a
 * DatabaseModel with JAXB and lays it out with DatabaseLayouter using MpsLayoutAlgorithm. It then
 * writes the result as formatted XML to a sibling file whose name includes the algorithm's name.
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

public class AutoLayoutMain {

    public static void main(String[] params) throws JAXBException {
        // With no argument the process exits with status 1 before any file is touched.
        if (params.length < 1) {
            System.err.println("Parameter expected");
            System.exit(1);
        }
        String filePath = params[0];
        File file = new File(filePath);
        JAXBContext ctx = JAXBContext.newInstance(DatabaseModel.class);
        DatabaseModel model = (DatabaseModel) ctx.createUnmarshaller().unmarshal(file);
        LayoutAlgorithm algorithm = new MpsLayoutAlgorithm(new SystemClock());
        DatabaseModel laidOut = new DatabaseLayouter(algorithm).layoutModel(model);
        // A trailing ".xml" is dropped and "-<name>.xml" added, so the result sits next to the input
        // and never takes its place.
        File output = new File(file.getPath().replaceAll("\\.xml$", "") + "-" + algorithm.getName() + ".xml");
        // Any earlier output for the same input and algorithm is removed before a fresh file is
        // created.
        output.delete();
        try {
            output.createNewFile();
            Marshaller m = ctx.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(laidOut, output);
        }  catch (IOException e) {
            // Only a failure to create the file is caught here; a JAXBException from marshalling
            // propagates out of main.
            System.err.println("Cannot create file with output: " + e.getMessage());
        }

    }
}
