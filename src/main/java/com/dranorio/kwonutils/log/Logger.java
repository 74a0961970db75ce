package com.dranorio.kwonutils.log;

import android.util.Log;

public class Logger {

	private static final String TAG = "kwonutils";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(Throwable e) {
		Log.e(TAG, e.toString(), e);
	}
}
