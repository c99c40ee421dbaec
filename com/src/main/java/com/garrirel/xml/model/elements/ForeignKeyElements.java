/*
 * Lists the child element tags of a foreign key, each returned by toString; copyValues hands out
 * an array callers may change freely, and parse requires constant names like "ON_DELETE_ACTION",
 * throwing IllegalArgumentException for tag text such as "OnDeleteAction".
 */
package com.garrirel.xml.model.elements;

public enum ForeignKeyElements implements ElementName {
	
	NAME("Name"),
	DESCRIPTION("Description"),
	PKTABLE("PKTable"),
	FKTABLE("FKTable"),
	PKROLE("PKRole"),
	FKROLE("FKRole"),
	REFERENCE_COLUMNS("ReferenceColumns"),
	CARDINALITY("Cardinality"),
	MANDATORY("Mandatory"),
	ON_UPDATE_ACTION("OnUpdateAction"),
	ON_DELETE_ACTION("OnDeleteAction"),
	PROPERTIES("Properties");

	private final String text;

	ForeignKeyElements(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static ForeignKeyElements[] copyValues() {
		return ForeignKeyElements.values().clone();
	}
	
	public static ForeignKeyElements parse(String name) {
		return Enum.valueOf(ForeignKeyElements.class, name);
	}
}
