/*
 * Makes a deep copy of a DatabaseModel by marshalling it to an XML string with JAXB and
 * unmarshalling that string into a new object. The single enum constant holds no state, and each
 * call builds new JAXB contexts. Any JAXB or IO failure is rethrown as an unchecked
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

public enum ModelCloner {
    INSTANCE;

    public DatabaseModel copy(DatabaseModel model) {
        return fromXml(toXml(model));
    }

    private String toXml(DatabaseModel model) {
        try {
            final Marshaller marshaller = JAXBContext
                    .newInstance(DatabaseModel.class)
                    .createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            final StringWriter writer = new StringWriter();
            try {
                marshaller.marshal(model, writer);
            } finally {
                // Closing a StringWriter leaves its contents intact, so toString still works
                // afterwards. This close is what brings IOException into the catch.
                writer.close();
            }
            // XML 1.0 forbids these control characters, so unmarshalling would reject them. Tabs
            // are kept, so "a\tb" stays "a\tb".
            return sanitize(writer.toString());
        } catch (JAXBException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    private DatabaseModel fromXml(String xml) {
        try {
            return (DatabaseModel) JAXBContext
                    .newInstance(DatabaseModel.class)
                    .createUnmarshaller()
                    .unmarshal(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    // Replaces the control characters XML 1.0 forbids (all but tab, LF and CR) with spaces
    private String sanitize(String xml) {
        // For example, a byte 0x07 between "a" and "b" becomes a space, giving "a b". LF and CR
        // fall outside the class and pass through unchanged.
        return xml.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", " ");
    }
}
