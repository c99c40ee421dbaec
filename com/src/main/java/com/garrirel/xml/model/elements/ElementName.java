/*
 * Empty marker type that the element-name enums implement; it declares no methods.
 */
package com.garrirel.xml.model.elements;

public interface ElementName {
		
}
