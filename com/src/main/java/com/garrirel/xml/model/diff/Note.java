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
 * Note definition.
 * 
 * <p>Java class for Note complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Note">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Name" maxOccurs="unbounded"/>
 *         &lt;element ref="{}Content" maxOccurs="unbounded"/>
 *         &lt;element ref="{}DisplayInfo"/>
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
@XmlType(name = "Note", propOrder = {
    "name",
    "content",
    "displayInfo"
})
public class Note {

    // Field access binds these fields directly, so each field name must match its propOrder entry.
    // Name and Content may each hold several localized entries.
    @XmlElement(name = "Name", required = true)
    protected List<LocalizedText> name;
    @XmlElement(name = "Content", required = true)
    protected List<LocalizedText> content;
    // Null when DisplayInfo was absent on input or never set.
    @XmlElement(name = "DisplayInfo", required = true)
    protected DisplayInfo displayInfo;
    // Must be unique among all XmlID values in one document; CollapsedStringAdapter trims and
    // collapses whitespace on reading, so " n  1 " arrives as "n 1".
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String noteId;
    // IdA and IdB are plain strings, not IDREFs, so JAXB does not resolve or check them.
    @XmlAttribute(name = "IdA")
    protected String idA;
    @XmlAttribute(name = "IdB")
    protected String idB;
    // xs:integer held as BigInteger, so any size fits; an absent attribute leaves null.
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
        // Lazily created: never returns null, and callers add to the returned list in place. A
        // null list marshals to no Name elements despite the required flag.
        if (name == null) {
            name = new ArrayList<>();
        }
        return this.name;
    }

    /**
     * Gets the value of the content property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getContents().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link LocalizedText }
     * 
     * 
     */
    public List<LocalizedText> getContents() {
        // Same lazy rule. An empty result passed to DiffUtils.getDefaultText throws
        // IllegalArgumentException rather than returning empty text.
        if (content == null) {
            content = new ArrayList<>();
        }
        return this.content;
    }

    /**
     * Gets the value of the displayInfo property.
     * 
     * @return
     *     possible object is
     *     {@link DisplayInfo }
     *     
     */
    public DisplayInfo getDisplayInfo() {
        // Returns null if DisplayInfo was missing when unmarshalled.
        return displayInfo;
    }

    /**
     * Sets the value of the displayInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link DisplayInfo }
     *     
     */
    public void setDisplayInfo(DisplayInfo value) {
        // Passing null drops the DisplayInfo element from marshalled output.
        this.displayInfo = value;
    }

    /**
     * Gets the value of the noteId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNoteId() {
        return noteId;
    }

    /**
     * Sets the value of the noteId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNoteId(String value) {
        // The new value must stay unique among all XmlID values in the marshalled document.
        this.noteId = value;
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
