package com.garrirel.xml.model.diff;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A named property of an index.
 * 
 * <p>Java class for IndexProperty complex type.
 * 
 * <pre>
 * &lt;complexType name="IndexProperty">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Name" maxOccurs="unbounded"/>
 *         &lt;element ref="{}Value" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndexProperty", propOrder = {
    "name",
    "value"
})
public class IndexProperty {

    // Name and Value may each hold several entries told apart by DifferenceVersion.
    @XmlElement(name = "Name", required = true)
    protected List<LocalizedText> name;
    @XmlElement(name = "Value", required = true)
    protected List<LocalizedText> value;

    /**
     * Gets the value of the name property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot.
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link LocalizedText }
     * 
     * 
     */
    public List<LocalizedText> getNames() {
        if (name == null) {
            name = new ArrayList<>();
        }
        return this.name;
    }

    /**
     * Gets the value of the value property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot.
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link LocalizedText }
     * 
     * 
     */
    public List<LocalizedText> getValues() {
        if (value == null) {
            value = new ArrayList<>();
        }
        return this.value;
    }

}
