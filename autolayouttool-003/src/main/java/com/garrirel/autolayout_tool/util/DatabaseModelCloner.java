/*
 * Deep-copies a DatabaseModel by marshalling it to an XML string with JAXB and then unmarshalling
 * that string into a new object graph. Callers use the enum singleton INSTANCE, and each marshal
 * and unmarshal step creates its own JAXBContext. Any JAXB or I/O failure is rethrown as
 * IllegalStateException.
 */
package com.garrirel.autolayout_tool.util;

import com.garrirel.xml.model.DatabaseModel;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Creates deep cloned instance of DatabaseModel instance.
 */
public enum DatabaseModelCloner {
    INSTANCE;

    public DatabaseModel clone(DatabaseModel databaseModel) {
        // Only state that JAXB maps into the XML survives the round trip; fields it does not bind
        // are absent from the copy.
        return unmarshal(marshal(databaseModel));
    }

    private String marshal(DatabaseModel databaseModel) {
        try {
            JAXBContext jc = JAXBContext.newInstance(DatabaseModel.class);
            Marshaller marshaller = jc.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            StringWriter writer = new StringWriter();
            // Try-with-resources closes the StringWriter, and because close declares IOException,
            // the catch below must cover it.
            try (writer) {
                marshaller.marshal(databaseModel, writer);
            }

            String xml = writer.toString();
            // Some control characters become spaces before the text is parsed again. Tab, newline
            // and carriage return are kept.
            return removeInvalidCharacters(xml);
        } catch (JAXBException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private DatabaseModel unmarshal(String xml) {
        try {
            JAXBContext jc = JAXBContext.newInstance(DatabaseModel.class);
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            // The string is turned into UTF-8 bytes, which matches the JAXB marshaller's default
            // encoding and so agrees with the XML declaration it writes.
            return (DatabaseModel) unmarshaller.unmarshal(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (JAXBException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces invalid characters with space.
     */
    private String removeInvalidCharacters(String xml) {
        return xml.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", " ");
    }
}
