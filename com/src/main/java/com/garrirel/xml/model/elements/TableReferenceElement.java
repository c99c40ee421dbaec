/*
 * Single constant whose toString yields "Table"; parse accepts only "TABLE" and throws
 * IllegalArgumentException for "Table" because matching is case-sensitive.
 */
package com.garrirel.xml.model.elements;

public enum  TableReferenceElement implements ElementName{
	TABLE("Table");

	private final String text;

	TableReferenceElement(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static TableReferenceElement[] copyValues() {
		return TableReferenceElement.values().clone();
	}
	
	public static TableReferenceElement parse(String name) {
		return Enum.valueOf(TableReferenceElement.class, name);
	}
}
