/*
 * Deep-copies a DatabaseModel by marshalling it to an XML string with JAXB and then unmarshalling
 * that string into a new object. The single enum constant is the one shared instance. No state is
 * kept between calls, because each step builds its own JAXBContext. Control characters are
 * replaced between the two steps, and any JAXB or I/O failure is rethrown as an unchecked
 * RuntimeException.
 */
package com.garrirel.autolayout_tool.util;

import com.garrirel.xml.model.DatabaseModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public enum DatabaseModelCloner {

    INSTANCE;

    public DatabaseModel clone(DatabaseModel databaseModel) {
        return unmarshal(marshal(databaseModel));
    }

    private String marshal(DatabaseModel databaseModel) {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(DatabaseModel.class);

            Marshaller marshaller = jaxbContext.createMarshaller();

            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            StringWriter stringWriter = new StringWriter();
            try {
                marshaller.marshal(databaseModel, stringWriter);
            } finally {
                stringWriter.close();
            }
            // XML 1.0 does not allow these control characters, so leaving them in the string would
            // make the unmarshal step fail.
            return replaceControlCharacters(stringWriter.toString());
        } catch (JAXBException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    private DatabaseModel unmarshal(String data) {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(DatabaseModel.class);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            return (DatabaseModel) unmarshaller.unmarshal(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    private String replaceControlCharacters(String input) {
        // Each listed character becomes one space, so length is unchanged. Tab (0x09), line feed
        // (0x0A), carriage return (0x0D) and other codes outside the ranges are kept.
        return input.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", " ");
    }
}
