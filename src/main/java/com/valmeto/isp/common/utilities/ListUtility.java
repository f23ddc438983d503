package com.valmeto.isp.common.utilities;

import java.util.List;

/**
 * List helpers shared by the ISP modules.
 */
public final class ListUtility {

	private ListUtility() {
	}

	/**
	 * True when the list is null or empty.
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * The items' text, one item per line or separated by ", ".
	 */
	public static String toString(List<?> list, boolean oneItemPerLine) {
		StringBuilder sb = new StringBuilder();
		for (Object item : list) {
			if (sb.length() > 0) {
				sb.append(oneItemPerLine ? "\n" : ", ");
			}
			sb.append(item);
		}
		return sb.toString();
	}
}
