package com.dranorio.kwonutils.etc;

import android.content.Context;

import com.dranorio.kwonutils.preference.SharedPreference;

import java.util.UUID;

public class UUID_Create {

	// 로그아웃때 지워지는 "device_uuid" 와 겹치지 않는 키에 한번 만든 값을 보관한다.
	private static final String KEY = "kwon_device_id";

	public static synchronized String getDeviceId(Context context) {
		SharedPreference pref = SharedPreference.getInstance(context);
		String id = pref.getString(KEY);
		if (id.length() == 0) {
			id = UUID.randomUUID().toString();
			pref.putString(KEY, id);
		}
		return id;
	}
}
