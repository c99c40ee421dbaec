/*
 * Single constant whose toString yields "TableCheck"; parse accepts only "TABLE_CHECK" and throws
 * IllegalArgumentException for the tag text or anything else.
 */
package com.garrirel.xml.model.elements;

public enum  TableCheckElement implements ElementName {
	TABLE_CHECK("TableCheck");

	private final String text;

	TableCheckElement(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static TableCheckElement[] copyValues() {
		return TableCheckElement.values().clone();
	}
	
	public static TableCheckElement parse(String name) {
		return Enum.valueOf(TableCheckElement.class, name);
	}
}
