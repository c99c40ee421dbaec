/*
 * Static helpers that read the two-sided diff model. Each list of LocalizedText, ColumnReference
 * or IndexColumnAscending may hold entries tagged with a difference version (matched against
 * Version.toString, "A" or "B") or untagged entries shared by both sides. Lookups walk a list in
 * order and return the first entry whose tag equals the requested version or, where allowed, is
 * null or empty. findValueByName, isTrue and toVersionedMap resolve both property names and values
 * for one version on top of these.
 */
package com.garrirel.xml.model.diff.utils;

import com.garrirel.xml.model.diff.ColumnReference;
import com.garrirel.xml.model.diff.IndexColumnAscending;
import com.garrirel.xml.model.diff.IndexProperties;
import com.garrirel.xml.model.diff.IndexProperty;
import com.garrirel.xml.model.diff.LocalizedText;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DiffUtils {
	
	/**
	 * Only a null list yields null; an empty list makes get(0) throw IndexOutOfBoundsException,
	 * and a null position on the first entry also yields null.
	 */
	public static Integer firstAscendingPosition(List<IndexColumnAscending> ascendings) {
		if (ascendings == null) {
			return null;
		}
		
		BigInteger position = ascendings.get(0).getPosition();
		
		return (position != null) ? position.intValue() : null;
	}
	
	/**
	 * Same rules as firstAscendingPosition; intValue keeps only the low 32 bits of a larger
	 * position.
	 */
	public static Integer firstPosition(List<LocalizedText> textList) {
		if (textList == null) {
			return null;
		}
		
		BigInteger position = textList.get(0).getPosition();
		
		return (position != null) ? position.intValue() : null;
	}
		
	/**
	 * Matches against every localized name regardless of its version and returns the first
	 * property hit, or null.
	 */
	public static IndexProperty findItemByName(String propertyName, IndexProperties properties) {
		for (IndexProperty item : properties.getProperties()) {
			for (LocalizedText text : item.getNames()) {
				if (text.getText().equals(propertyName)) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Names are resolved per version through getDefaultText, which throws IllegalArgumentException
	 * for a property with neither a matching nor an untagged name; no match gives an empty string.
	 */
	public static String findValueByName(String propertyName, Version version, IndexProperties properties) {
		for (IndexProperty item : properties.getProperties()) {
			if (getDefaultText(item.getNames(), version).equals(propertyName)) {
				return getDefaultText(item.getValues(), version);
			}
		}
		return "";
	}

	public static List<LocalizedText> findValuesByName(String propertyName, IndexProperties indexProperties) {
		for (IndexProperty item : indexProperties.getProperties()) {
			for (LocalizedText text : item.getNames()) {
				if (text.getText().equals(propertyName)) {
					return item.getValues();
				}
			}
		}
		return new LinkedList<>();
	}
	
	/**
	 * R is unchecked, so a wrong target type fails only where the caller uses the result.
	 */
	@SuppressWarnings("unchecked")
	public static <R> R getColumnValue(List<ColumnReference> columns, Version version) {
		for (ColumnReference ref : columns) {
			// Get value if the column name has a version attribute equal to the given version
			// or if the column is version independent (version == null)
			if (ref.getDifferenceVersion() == null || ref.getDifferenceVersion().equals(version.toString())) {
				
				return (R) ref.getValue();
			}
		}
		
		return null;
	}
	
	public static String getVersionedText(List<LocalizedText> textList, Version version) {
		return getTextForVersion(textList, version, true, true);
	}
	
	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}
	
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.equals("");
	}
	
	/**
	 * The first qualifying entry wins: for [x untagged, y tagged B], version B with
	 * theLatestVersion true returns x. Without a match it returns an empty string or throws, per
	 * exceptionIfNotContained.
	 */
	public static String getTextForVersion(List<LocalizedText> textList, Version version, boolean theLatestVersion, boolean exceptionIfNotContained) {
		for (LocalizedText text : textList) {
			String formatVersion = text.getDifferenceVersion();
			if (version.toString().equals(formatVersion) || (theLatestVersion && isNullOrEmpty(formatVersion))) {
				return text.getText();
			}
		}
		if (!exceptionIfNotContained) {
			return "";
		}
		else {
			throw new IllegalArgumentException("Field does not contain version " + version.toString());
		}
	}
	
	public static String getDefaultText(List<LocalizedText> textList, Version version) {
		return getVersionedTextNonEmpty(textList, version, true, true);
	}
	
	/**
	 * Same selection as getTextForVersion, with the untagged test done through nullToEmpty.
	 */
	public static String getVersionedTextNonEmpty(List<LocalizedText> textList, Version version, boolean theLatestVersion, boolean exceptionIfNotContained) {
		for (LocalizedText text : textList) {
			String formatVersion = nullToEmpty(text.getDifferenceVersion());
			if (version.toString().equals(formatVersion) || (theLatestVersion && formatVersion.equals(""))) {
				return text.getText();
			}
		}
		if (!exceptionIfNotContained) {
			return "";
		}
		else {
			throw new IllegalArgumentException("Field does not contain version " + version.toString());
		}
	}
	
	/**
	 * Exact, case-sensitive comparison: TRUE, or a missing property, gives false.
	 */
	public static boolean isTrue(String propertyName, Version version, IndexProperties properties) {
		return findValueByName(propertyName, version, properties).equals("true");
	}
	
	/**
	 * Untagged entries always match here; a list with neither kind throws.
	 */
	public static boolean getVersionedAscending(List<IndexColumnAscending> indexColumnAscendingList, Version version) {
		for (IndexColumnAscending indexColumnAscending : indexColumnAscendingList) {
			String formatVersion = nullToEmpty(indexColumnAscending.getDifferenceVersion());
			if (version.toString().equals(formatVersion) || formatVersion.equals("")) {
				return indexColumnAscending.isAscending();
			}
		}
		
		throw new IllegalArgumentException("Field does not contain version " + version.toString());
	}
	
	/**
	 * A duplicate resolved name overwrites the earlier one, so the last property wins.
	 */
	public static Map<String, String> toVersionedMap(IndexProperties properties, Version version) {
		Map<String, String> propertyMap = new HashMap<> ();
		for (IndexProperty prop : properties.getProperties()) {
			String name = getVersionedText(prop.getNames(), version);
			String value = getVersionedText(prop.getValues(), version);
			propertyMap.put(name, value);
		}
		return propertyMap;
	}
	
}
