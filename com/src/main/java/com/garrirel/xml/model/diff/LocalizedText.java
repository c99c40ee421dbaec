package com.garrirel.xml.model.diff;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Text in one version of a diff.
 * 
 * <p>Java class for LocalizedText complex type.
 * 
 * <pre>
 * &lt;complexType name="LocalizedText">
 *   &lt;simpleContent>
 *     &lt;extension base="{http://www.w3.org/2001/XMLSchema}string">
 *       &lt;attribute name="Position" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="DifferenceVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocalizedText", propOrder = {
    "text"
})
public class LocalizedText {

    @XmlValue
    protected String text;
    @XmlAttribute(name = "Position")
    protected BigInteger position;
    // Null or empty when the text belongs to both versions.
    @XmlAttribute(name = "DifferenceVersion")
    protected String differenceVersion;

    /**
     * Gets the value of the text property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getText() {
        return text;
    }

    /**
     * Gets the value of the position property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPosition() {
        return position;
    }

    /**
     * Gets the value of the differenceVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDifferenceVersion() {
        return differenceVersion;
    }

}
