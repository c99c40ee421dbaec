/*
 * Names the two compared sides; toString yields "A" or "B" for tag matching.
 */
package com.garrirel.xml.model.diff.utils;

public enum Version {
	A, B;
	
	public static Version[] copyValues() {
		return Version.values().clone();
	}
	
	public static Version parse(String name) {
		return Enum.valueOf(Version.class, name);
	}
};
