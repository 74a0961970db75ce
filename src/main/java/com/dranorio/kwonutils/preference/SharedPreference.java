package com.dranorio.kwonutils.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// 앱의 기본 SharedPreferences 를 프로세스당 하나로 감싼다.
public class SharedPreference {

	private static SharedPreference instance;
	private SharedPreferences prefs;

	private SharedPreference(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static synchronized SharedPreference getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreference(context);
		}
		return instance;
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	// 없으면 ""
	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	// 없으면 false
	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
}
