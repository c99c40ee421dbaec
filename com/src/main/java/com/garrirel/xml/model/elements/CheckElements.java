/*
 * Maps each check constant to its element tag text through toString; parse takes the constant
 * name, so parse("CHECK_EXPRESSION") works while parse("CheckExpression") throws
 * IllegalArgumentException.
 */
package com.garrirel.xml.model.elements;

public enum CheckElements implements ElementName {
	NAME("Name"),
	DESCRIPTION("Description"),
	CHECK_EXPRESSION("CheckExpression"),
	PROPERTIES("Properties");

	private final String text;

	CheckElements(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static CheckElements[] copyValues() {
		return CheckElements.values().clone();
	}
	
	public static CheckElements parse(String name) {
		return Enum.valueOf(CheckElements.class, name);
	}
}
