package com.garrirel.xml.model.diff;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Index definition.
 * 
 * <p>Java class for Index complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Index">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Name" maxOccurs="unbounded"/>
 *         &lt;element ref="{}Description" maxOccurs="unbounded"/>
 *         &lt;element ref="{}Columns"/>
 *         &lt;element ref="{}Properties"/>
 *       &lt;/sequence>
 *       &lt;attribute name="Id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="IdA" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="IdB" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DifferenceId" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="DifferenceVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Index", propOrder = {
    "name",
    "description",
    "columns",
    "properties"
})
public class Index {

    // Field access makes JAXB read and write these fields directly, so each field name must match
    // its propOrder entry; renaming only one side makes JAXB context creation fail. Name and
    // Description may each hold several localized entries.
    @XmlElement(name = "Name", required = true)
    protected List<LocalizedText> name;
    @XmlElement(name = "Description", required = true)
    protected List<LocalizedText> description;
    // Null when the Columns element was absent on input or never set.
    @XmlElement(name = "Columns", required = true)
    protected IndexColumns columns;
    @XmlElement(name = "Properties", required = true)
    protected IndexProperties properties;
    // Must be unique among all XmlID values in one document; CollapsedStringAdapter trims and
    // collapses whitespace on reading, so " a  b " arrives as "a b".
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String indexId;
    // IdA and IdB are plain strings, not IDREFs, so JAXB neither resolves nor checks them against
    // any Id.
    @XmlAttribute(name = "IdA")
    protected String idA;
    @XmlAttribute(name = "IdB")
    protected String idB;
    // xs:integer maps to BigInteger, so any size is accepted; an absent attribute leaves null, not
    // zero.
    @XmlAttribute(name = "DifferenceId")
    protected BigInteger differenceId;
    @XmlAttribute(name = "DifferenceVersion")
    protected String differenceVersion;

    /**
     * Gets the value of the name property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the name property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getNames().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link LocalizedText }
     * 
     * 
     */
    public List<LocalizedText> getNames() {
        // Lazily created, so this getter never returns null and callers add to the returned list
        // in place. A list left null is written as no elements at all, even though the element is
        // marked required.
        if (name == null) {
            name = new ArrayList<>();
        }
        return this.name;
    }

    /**
     * Gets the value of the description property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the description property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getDescriptions().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link LocalizedText }
     * 
     * 
     */
    public List<LocalizedText> getDescriptions() {
        // Same lazy rule as getNames: the first call replaces a null field with a mutable empty
        // list.
        if (description == null) {
            description = new ArrayList<>();
        }
        return this.description;
    }

    /**
     * Gets the value of the columns property.
     * 
     * @return
     *     possible object is
     *     {@link IndexColumns }
     *     
     */
    public IndexColumns getColumns() {
        // Returns null if Columns was missing when unmarshalled.
        return columns;
    }

    /**
     * Sets the value of the columns property.
     * 
     * @param value
     *     allowed object is
     *     {@link IndexColumns }
     *     
     */
    public void setColumns(IndexColumns value) {
        // Passing null drops the Columns element from marshalled output.
        this.columns = value;
    }

    /**
     * Gets the value of the properties property.
     * 
     * @return
     *     possible object is
     *     {@link IndexProperties }
     *     
     */
    public IndexProperties getProperties() {
        // Null when Properties was absent; DiffUtils property lookups dereference it without a
        // null check.
        return properties;
    }

    /**
     * Sets the value of the properties property.
     * 
     * @param value
     *     allowed object is
     *     {@link IndexProperties }
     *     
     */
    public void setProperties(IndexProperties value) {
        this.properties = value;
    }

    /**
     * Gets the value of the indexId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIndexId() {
        return indexId;
    }

    /**
     * Sets the value of the indexId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIndexId(String value) {
        // The new value must stay unique among all XmlID values in the marshalled document.
        this.indexId = value;
    }

    /**
     * Gets the value of the idA property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdA() {
        return idA;
    }

    /**
     * Sets the value of the idA property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdA(String value) {
        this.idA = value;
    }

    /**
     * Gets the value of the idB property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdB() {
        return idB;
    }

    /**
     * Sets the value of the idB property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdB(String value) {
        this.idB = value;
    }

    /**
     * Gets the value of the differenceId property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getDifferenceId() {
        return differenceId;
    }

    /**
     * Sets the value of the differenceId property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setDifferenceId(BigInteger value) {
        this.differenceId = value;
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

    /**
     * Sets the value of the differenceVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDifferenceVersion(String value) {
        this.differenceVersion = value;
    }

}
