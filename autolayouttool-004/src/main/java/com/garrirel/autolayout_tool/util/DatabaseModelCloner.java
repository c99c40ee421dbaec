/*
 * Deep-copies a DatabaseModel by marshalling it to formatted XML text with JAXB and unmarshalling
 * that text into a new object graph. The enum's single constant holds no state, and each step
 * builds its own JAXBContext. Control characters are replaced with spaces between the two steps,
 * so the copy can differ from the original in those characters. Any JAXB or writer failure is
 * rethrown as an unchecked IllegalStateException.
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

public enum DatabaseModelCloner {
    INSTANCE;

    public DatabaseModel clone(DatabaseModel databaseModel) {
        return fromXml(toXml(databaseModel));
    }

    private String toXml(DatabaseModel databaseModel){
        try {
            final JAXBContext jaxbContext = JAXBContext.newInstance(DatabaseModel.class);
            final Marshaller marshaller = jaxbContext.createMarshaller();

            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            try (StringWriter stringWriter = new StringWriter()) {
                marshaller.marshal(databaseModel, stringWriter);
                return replaceInvalidChars(stringWriter.toString());
            }
        } catch (JAXBException | IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private DatabaseModel fromXml(String xml) {
        try {
            final JAXBContext jaxbContext = JAXBContext.newInstance(DatabaseModel.class);
            final Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            // The marshaller's default output declares UTF-8, so the text is encoded as UTF-8 to
            // match that declaration.
            return (DatabaseModel) unmarshaller.unmarshal(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (JAXBException ex) {
            throw new IllegalStateException(ex);
        }
    }

    // replaces the control characters XML 1.0 forbids (all but tab, LF and CR) with spaces
    private String replaceInvalidChars(String xml) {
        return xml.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", " ");
    }
}
