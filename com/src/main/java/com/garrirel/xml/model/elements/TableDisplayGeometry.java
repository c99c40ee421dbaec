/*
 * Lists table display tags, each returned by toString; parse needs constant names, so "FILL_COLOR"
 * works while "FillColor" throws IllegalArgumentException, and copyValues returns a modifiable
 * array.
 */
package com.garrirel.xml.model.elements;

public enum TableDisplayGeometry implements ElementName {
	X("X"),
	Y("Y"),
	WIDTH("Width"),
	HEIGHT("Height"),
	LINE_COLOR("LineColor"),
	FILL_COLOR("FillColor"),
	TABLE("Table"),
	FIXED_SIZE("FixedSize");

	private final String text;

	TableDisplayGeometry(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static TableDisplayGeometry[] copyValues() {
		return TableDisplayGeometry.values().clone();
	}
	
	public static TableDisplayGeometry parse(String name) {
		return Enum.valueOf(TableDisplayGeometry.class, name);
	}
}
