/*
 * Posts a push registration (site id, registration id, device id, with os fixed to Android) as a
 * form body on a background thread. It then reports "success" or "fail" to the VersionListener in
 * onPostExecute. execute must receive those three strings in that order, because the parameters
 * are read before the try block.
 */
package com.teltetec.pammv2_beefhome.util;

import android.content.Context;
import android.os.AsyncTask;

import com.dranorio.kwonutils.http.RESTHttpConnection;
import com.dranorio.kwonutils.log.Logger;
import com.teltetec.listener.VersionListener;

import javax.net.ssl.HttpsURLConnection;

public class GcmKeySendTask extends AsyncTask<String, Void, String> {

	String site_id = "";
	String reg_id = "";
	String dvic_id = "";
	String version = "";
	String responseString = "";
	VersionListener listener;
	/**
	 * The context is accepted but not kept; only the listener is stored.
	 */
	public GcmKeySendTask(Context context, VersionListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {

		site_id = params[0];
		reg_id = params[1];
		dvic_id = params[2];
		// The result becomes "success" once the request is attempted and drops back to "fail" on
		// any exception or on a status other than 200. The response body is only logged.
		String response = "fail";
		Logger.error("site_id=" + site_id + "&reg_id=" + reg_id + "&dvic_id=" + dvic_id);
		try {
			response = "success";
			String url = "https://push-server.example/push/execute.asp";
			RESTHttpConnection restCon = new RESTHttpConnection(url);
			// Five-second timeout, given in milliseconds.
			restCon.setTimeOut(5 * 1000);
			restCon.setMethod("POST");
			restCon.setInOutput(true, true);
			restCon.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
			restCon.requestData("site_id=" + site_id + "&reg_id=" + reg_id + "&os=Android&dvic_id=" + dvic_id);
			restCon.sendExecute();// request
			responseString = restCon.responseDataEncoding();
			Logger.debug("GcmKeySendTask 응답값 " + "site_id=" + site_id + "&reg_id=" + reg_id + "&os=Android&dvic_id=" + dvic_id);
			Logger.debug("GcmKeySendTask 응답값 " + responseString);
			if (restCon.getStatus() == HttpsURLConnection.HTTP_OK) {
				try {
					Logger.debug("성공 200 떨어짐.");
				} catch (Exception e) {
					Logger.error(e);
					response = "fail";
				}
			} else {
				response = "fail";
				}
		} catch (Exception e) {
			response = "fail";
			Logger.error(e);
		}

		return response;
	}

	/**
	 * version is never assigned in this class, so the listener always receives the field's initial
	 * value.
	 */
	@Override
	protected void onPostExecute(String result) {
		listener.onTransactionResult(result, version);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
