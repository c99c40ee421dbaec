/*
 * Maps type constants to the tags Name, Type, Description and Properties via toString; parse takes
 * constant names like "TYPE" and throws for "Type".
 */
package com.garrirel.xml.model.elements;

public enum TypeElements implements ElementName {
	NAME("Name"),
	TYPE("Type"),
	DESCRIPTION("Description"),
	PROPERTIES("Properties");

	private final String text;

	TypeElements(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static TypeElements[] copyValues() {
		return TypeElements.values().clone();
	}
	
	public static TypeElements parse(String name) {
		return Enum.valueOf(TypeElements.class, name);
	}
}
