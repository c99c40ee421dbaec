/*
 * Single constant whose toString yields "ViewColumn"; parse accepts only "VIEW_COLUMN" and throws
 * IllegalArgumentException for the tag text.
 */
package com.garrirel.xml.model.elements;

public enum  ViewColumnElement implements ElementName {
	VIEW_COLUMN("ViewColumn");

	private final String text;

	ViewColumnElement(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static ViewColumnElement[] copyValues() {
		return ViewColumnElement.values().clone();
	}
	
	public static ViewColumnElement parse(String name) {
		return Enum.valueOf(ViewColumnElement.class, name);
	}
}
