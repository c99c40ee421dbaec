/*
 * Single constant whose toString yields "Reference"; parse accepts only "REFERENCE", so
 * parse("Reference") throws IllegalArgumentException because matching is case-sensitive.
 */
package com.garrirel.xml.model.elements;

public enum ReferenceElement implements ElementName {
	REFERENCE("Reference");

	private final String text;

	ReferenceElement(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static ReferenceElement[] copyValues() {
		return ReferenceElement.values().clone();
	}
	
	public static ReferenceElement parse(String name) {
		return Enum.valueOf(ReferenceElement.class, name);
	}
}
