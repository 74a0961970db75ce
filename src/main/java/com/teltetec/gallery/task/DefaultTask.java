/*
 * Base for background tasks that take String arguments and return a String. It shows a progress
 * dialog from onPreExecute until onPostExecute unless setProgress(false) is called first.
 * Subclasses supply doInBackground and may use mContext and listener.
 */
package com.teltetec.gallery.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dranorio.kwonutils.dialog.MyProgressDialog;
import com.teltetec.gallery.listener.ListResultListener;

public abstract class DefaultTask extends AsyncTask<String, Integer, String> {

	protected Context mContext;
	protected ListResultListener listener;
	private boolean isProgress = true;
	private MyProgressDialog progressDialog;

	public DefaultTask(Context context) {
		this.mContext = context;
	}

	public DefaultTask(Context context, ListResultListener listener) {
		this.mContext = context;
		this.listener = listener;
	}

	/**
	 * Must be called before execute, because onPreExecute reads the flag.
	 */
	public void setProgress(boolean isProgress) {
		this.isProgress = isProgress;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isProgress) {
			progressDialog = new MyProgressDialog(mContext);
			progressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The dialog exists only if progress was on; clearing the reference stops a second
		// dismiss.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
