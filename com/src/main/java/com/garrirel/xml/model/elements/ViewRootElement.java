/*
 * Single constant whose toString yields "View"; parse accepts only "VIEW" and throws
 * IllegalArgumentException for "View" or other strings.
 */
package com.garrirel.xml.model.elements;

public enum  ViewRootElement implements ElementName {
	VIEW("View");

	private final String text;

	ViewRootElement(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static ViewRootElement[] copyValues() {
		return ViewRootElement.values().clone();
	}
	
	public static ViewRootElement parse(String name) {
		return Enum.valueOf(ViewRootElement.class, name);
	}
}
