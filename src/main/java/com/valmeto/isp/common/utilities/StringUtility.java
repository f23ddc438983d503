package com.valmeto.isp.common.utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * String helpers shared by the ISP modules.
 */
public final class StringUtility {

	private StringUtility() {
	}

	/**
	 * True when the text is null or holds only white space.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * A string of n blanks.
	 */
	public static String blanks(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(' ');
		}
		return sb.toString();
	}

	/**
	 * The items between the delimiters, in order; empty items are left out.
	 */
	public static Collection<String> toStringCollection(String text, String delimiter) {
		List<String> items = new ArrayList<String>();
		if (text == null) {
			return items;
		}
		int start = 0;
		int end;
		while ((end = text.indexOf(delimiter, start)) >= 0) {
			addItem(items, text.substring(start, end));
			start = end + delimiter.length();
		}
		addItem(items, text.substring(start));
		return items;
	}

	private static void addItem(List<String> items, String item) {
		if (item.length() > 0) {
			items.add(item);
		}
	}

	/**
	 * The strings joined by the delimiter.
	 */
	public static String toString(String[] strings, String delimiter) {
		return String.join(delimiter, strings);
	}
}
