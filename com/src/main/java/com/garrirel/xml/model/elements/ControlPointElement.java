/*
 * Single constant whose toString gives the tag text "ControlPoint"; parse accepts only
 * "CONTROL_POINT" and throws IllegalArgumentException for anything else.
 */
package com.garrirel.xml.model.elements;

public enum ControlPointElement implements ElementName {
	CONTROL_POINT("ControlPoint");

	private final String text;

	ControlPointElement(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static ControlPointElement[] copyValues() {
		return ControlPointElement.values().clone();
	}
	
	public static ControlPointElement parse(String name) {
		return Enum.valueOf(ControlPointElement.class, name);
	}
}
