package com.valmeto.isp.common.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers shared by the ISP modules.
 */
public final class DateUtility {

	private DateUtility() {
	}

	/**
	 * The date in local time with milliseconds, e.g. "2026-12-18 10:15:30.123".
	 */
	public static String toMillisString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);
	}
}
