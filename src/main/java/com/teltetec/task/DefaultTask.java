package com.teltetec.task;

import android.content.Context;
import android.os.AsyncTask;

// 서버 통신 Task 들의 공통 바탕.
public abstract class DefaultTask extends AsyncTask<String, Void, String> {

	protected Context mContext;

	public DefaultTask(Context context) {
		mContext = context;
	}
}
