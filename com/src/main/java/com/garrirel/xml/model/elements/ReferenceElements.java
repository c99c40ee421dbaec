/*
 * Lists reference child tags, each returned by toString; parse expects constant names, so
 * "PK_TABLE_DISPLAY" works while "PkTableDisplay" throws IllegalArgumentException, and copyValues
 * returns an array safe to modify.
 */
package com.garrirel.xml.model.elements;

public enum  ReferenceElements implements ElementName {
	COLOR("Color"),
	TYPE("Type"),
	CONTROL_POINTS("ControlPoints"),
	PK_TABLE_DISPLAY("PkTableDisplay"),
	FK_TABLE_DISPLAY("FkTableDisplay"),
	REFERENCE("Reference");

	private final String text;

	ReferenceElements(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static ReferenceElements[] copyValues() {
		return ReferenceElements.values().clone();
	}
	
	public static ReferenceElements parse(String name) {
		return Enum.valueOf(ReferenceElements.class, name);
	}
}
