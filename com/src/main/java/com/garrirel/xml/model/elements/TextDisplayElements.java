/*
 * Lists text display tags, each returned by toString; parse needs constant names such as "ALIGN",
 * throwing IllegalArgumentException for "Align", and copyValues returns a modifiable array.
 */
package com.garrirel.xml.model.elements;

public enum  TextDisplayElements implements ElementName{
	X("X"),
	Y("Y"),
	WIDTH("Width"),
	HEIGHT("Height"),
	COLOR("Color"),
	FONT("Font"),
	ALIGN("Align");

	private final String text;

	TextDisplayElements(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static TextDisplayElements[] copyValues() {
		return TextDisplayElements.values().clone();
	}
	
	public static TextDisplayElements parse(String name) {
		return Enum.valueOf(TextDisplayElements.class, name);
	}
}
