/*
 * Gives the two property tags through toString; parse matches constant names only, so
 * parse("VALUE") succeeds while parse("Value") throws IllegalArgumentException.
 */
package com.garrirel.xml.model.elements;

public enum PropertyElements implements ElementName{
	NAME("Name"),
	VALUE("Value");

	private final String text;

	PropertyElements(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static PropertyElements[] copyValues() {
		return PropertyElements.values().clone();
	}
	
	public static PropertyElements parse(String name) {
		return Enum.valueOf(PropertyElements.class, name);
	}
}
