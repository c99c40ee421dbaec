/*
 * Lists sequence child tags, each returned by toString; parse matches constant names only, so
 * parse("ADDITIONAL_SQLBEFORE") succeeds while parse("AdditionalSQLBefore") throws
 * IllegalArgumentException, and copyValues gives callers an array they may change.
 */
package com.garrirel.xml.model.elements;

public enum SequenceElements implements ElementName {
	NAME("Name"),
	DESCRIPTION("Description"),
	START_WITH("StartWith"),
	INCREMENT_BY("IncrementBy"),
	MIN_VALUE("MinValue"),
	MAX_VALUE("MaxValue"),
	CYCLE("Cycle"),
	CACHE("Cache"),
	USE_CACHE("UseCache"),
	ADDITIONAL_SQLBEFORE("AdditionalSQLBefore"),
	ADDITIONAL_SQLAFTER("AdditionalSQLAfter"),
	PROPERTIES("Properties");

	private final String text;

	SequenceElements(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static SequenceElements[] copyValues() {
		return SequenceElements.values().clone();
	}
	
	public static SequenceElements parse(String name) {
		return Enum.valueOf(SequenceElements.class, name);
	}
}
