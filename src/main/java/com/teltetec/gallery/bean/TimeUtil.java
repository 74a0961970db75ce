/*
 * Formats the current time as a yyyyMMddHHmmss string, and returns the literal "getCurrentTime" if
 * formatting throws.
 */
package com.teltetec.gallery.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	public String getCurrentTime() {
		String time = "getCurrentTime";
		// 시간설정.
		try {
			SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMddHHmmss");
			long timeMil = System.currentTimeMillis();
			time = sdfNow.format(new Date(timeMil));
		} catch (Exception e) {
		}
		return time;
	}
}
