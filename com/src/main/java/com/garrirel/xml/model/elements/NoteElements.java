/*
 * Maps note constants to the tags Name, Content and DisplayInfo via toString; parse needs the
 * constant name, so "DISPLAY_INFO" works and "DisplayInfo" throws.
 */
package com.garrirel.xml.model.elements;

public enum NoteElements implements ElementName{
	NAME("Name"),
	CONTENT("Content"),
	DISPLAY_INFO("DisplayInfo");

	private final String text;

	NoteElements(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static NoteElements[] copyValues() {
		return NoteElements.values().clone();
	}
	
	public static NoteElements parse(String name) {
		return Enum.valueOf(NoteElements.class, name);
	}
}
