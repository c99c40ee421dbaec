/*
 * Lists table child tags, each returned by toString; parse matches constant names, so
 * parse("PRIMARY_KEY") works but parse("PrimaryKey") throws IllegalArgumentException, and
 * copyValues gives callers an array they may alter.
 */
package com.garrirel.xml.model.elements;

public enum TableElements implements ElementName {
	NAME("Name"),
	DESCRIPTION("Description"),
	COLUMNS("Columns"),
	PRIMARY_KEY("PrimaryKey"),
	ALTERNATE_KEYS("AlternateKeys"),
	INDEXES("Indexes"),
	TABLE_CHECKS("TableChecks"),
	ADDITIONAL_SQLBEFORE("AdditionalSQLBefore"),
	ADDITIONAL_SQLAFTER("AdditionalSQLAfter"),
	PROPERTIES("Properties");

	private final String text;

	TableElements(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static TableElements[] copyValues() {
		return TableElements.values().clone();
	}
	
	public static TableElements parse(String name) {
		return Enum.valueOf(TableElements.class, name);
	}
}
