package com.garrirel.xml.model.diff;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Properties of an index.
 * 
 * <p>Java class for IndexProperties complex type.
 * 
 * <pre>
 * &lt;complexType name="IndexProperties">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Property" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndexProperties", propOrder = {
    "property"
})
public class IndexProperties {

    @XmlElement(name = "Property")
    protected List<IndexProperty> property;

    /**
     * Gets the value of the property property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot.
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link IndexProperty }
     * 
     * 
     */
    public List<IndexProperty> getProperties() {
        if (property == null) {
            property = new ArrayList<>();
        }
        return this.property;
    }

}
