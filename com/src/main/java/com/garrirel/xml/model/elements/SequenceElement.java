/*
 * Single constant whose toString yields "Sequence"; parse accepts only "SEQUENCE" and throws
 * IllegalArgumentException for "Sequence" because matching is case-sensitive.
 */
package com.garrirel.xml.model.elements;

public enum  SequenceElement implements ElementName {
	SEQUENCE("Sequence");

	private final String text;

	SequenceElement(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static SequenceElement[] copyValues() {
		return SequenceElement.values().clone();
	}
	
	public static SequenceElement parse(String name) {
		return Enum.valueOf(SequenceElement.class, name);
	}
}
