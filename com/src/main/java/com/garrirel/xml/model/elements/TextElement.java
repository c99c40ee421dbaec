/*
 * Single constant whose toString yields "Text"; parse accepts only "TEXT", so the tag text itself
 * throws IllegalArgumentException.
 */
package com.garrirel.xml.model.elements;

public enum  TextElement implements ElementName{
	TEXT("Text");

	private final String text;

	TextElement(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static TextElement[] copyValues() {
		return TextElement.values().clone();
	}
	
	public static TextElement parse(String name) {
		return Enum.valueOf(TextElement.class, name);
	}
}
