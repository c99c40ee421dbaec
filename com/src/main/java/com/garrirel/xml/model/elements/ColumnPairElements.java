/*
 * Pairs each column constant with its element tag text, returned by toString; parse needs the
 * constant name such as "PKCOLUMN", not "PKColumn", or it throws.
 */
package com.garrirel.xml.model.elements;

public enum  ColumnPairElements implements ElementName {
	PKCOLUMN("PKColumn"),
	FKCOLUMN("FKColumn");

	private final String text;

	ColumnPairElements(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
	
	public static ColumnPairElements[] copyValues() {
		return ColumnPairElements.values().clone();
	}
	
	public static ColumnPairElements parse(String name) {
		return Enum.valueOf(ColumnPairElements.class, name);
	}
}
