/*
 * Single constant whose toString yields "TableDisplay"; parse accepts only "TABLE_DISPLAY" and
 * throws IllegalArgumentException for the tag text or any other string.
 */
package com.garrirel.xml.model.elements;

public enum  TableDisplayElement implements ElementName{
	TABLE_DISPLAY("TableDisplay");

	private final String text;

	TableDisplayElement(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static TableDisplayElement[] copyValues() {
		return TableDisplayElement.values().clone();
	}
	
	public static TableDisplayElement parse(String name) {
		return Enum.valueOf(TableDisplayElement.class, name);
	}
}
