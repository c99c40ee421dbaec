/*
 * Single constant whose toString yields "ReferenceColumn"; parse takes "REFERENCE_COLUMN" and
 * throws IllegalArgumentException for the tag text or any other string.
 */
package com.garrirel.xml.model.elements;

public enum  ReferenceColumnElement implements ElementName {
	REFERENCE_COLUMN("ReferenceColumn");

	private final String text;

	ReferenceColumnElement(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static ReferenceColumnElement[] copyValues() {
		return ReferenceColumnElement.values().clone();
	}
	
	public static ReferenceColumnElement parse(String name) {
		return Enum.valueOf(ReferenceColumnElement.class, name);
	}
}
