/*
 * Lists view child tags, each returned by toString; parse matches constant names, so "SQLQUERY"
 * works while "SQLQuery" throws IllegalArgumentException, and copyValues returns an array callers
 * may change.
 */
package com.garrirel.xml.model.elements;

public enum  ViewElements implements ElementName {
	NAME("Name"),
	DESCRIPTION("Description"),
	SQLQUERY("SQLQuery"),
	VIEW_COLUMNS("ViewColumns"),
	ADDITIONAL_SQLBEFORE("AdditionalSQLBefore"),
	ADDITIONAL_SQLAFTER("AdditionalSQLAfter"),
	DEPENDENCIES("Dependencies"),
	PROPERTIES("Properties");

	private final String text;

	ViewElements(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static ViewElements[] copyValues() {
		return ViewElements.values().clone();
	}
	
	public static ViewElements parse(String name) {
		return Enum.valueOf(ViewElements.class, name);
	}
}
