package com.garrirel.xml.model.diff;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Display of a note. No part of the program reads its content, so none is bound.
 * 
 * <p>Java class for DisplayInfo complex type.
 * 
 * <pre>
 * &lt;complexType name="DisplayInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DisplayInfo")
public class DisplayInfo {

}
