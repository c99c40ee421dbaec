/*
 * Single constant whose toString yields "ReferenceDisplay"; parse accepts only "REFERENCE_DISPLAY"
 * and throws IllegalArgumentException for the tag text or other names.
 */
package com.garrirel.xml.model.elements;

public enum ReferenceDisplayElement implements ElementName{
	REFERENCE_DISPLAY("ReferenceDisplay");

	private final String text;

	ReferenceDisplayElement(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static ReferenceDisplayElement[] copyValues() {
		return ReferenceDisplayElement.values().clone();
	}
	
	public static ReferenceDisplayElement parse(String name) {
		return Enum.valueOf(ReferenceDisplayElement.class, name);
	}
}
