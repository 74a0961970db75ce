/*
 * Sends a device's push registration to a push server in the background and reports success or
 * failure to a VersionListener. doInBackground takes a site id, a registration id and a device id
 * and posts them as a form body. Only the HTTP status decides the result: 200 gives "success", and
 * anything else or an exception gives "fail". onPostExecute then passes that result to the
 * listener on the UI thread.
 */
package com.teltetec.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dranorio.kwonutils.http.RESTHttpConnection;
import com.dranorio.kwonutils.log.Logger;
import com.teltetec.listener.VersionListener;

import java.net.HttpURLConnection;

public class GcmKeySendTask extends AsyncTask<String, Void, String> {

	String site_id = "";
	String reg_id = "";
	String dvic_id = "";
	/**
	 * Never assigned in this class, so the listener always receives an empty string as its second
	 * argument.
	 */
	String version = "";
	String responseString ="";
	VersionListener listener;

	public GcmKeySendTask(Context context, VersionListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = "success";

		// Three arguments are required in this order; they are read before the try, so a short
		// array throws rather than returning "fail".
		site_id = params[0];
		reg_id = params[1];
		dvic_id = params[2];
		Logger.error("site_id="+site_id+"&reg_id="+reg_id+"&dvic_id="+dvic_id);
		try {
			//통신하는 부분  
			String user_info = "https://test.pushserver.example/push/execute.asp";
			RESTHttpConnection restCon = new RESTHttpConnection(user_info);
			// 요게 커맨더 들어가는 부분
			restCon.setTimeOut(5*1000);
			restCon.setMethod("POST");
			restCon.setInOutput(true, true);
			restCon.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
			// The os field is always "Android"; the other three values are joined into the body as
			// given.
			restCon.requestData("site_id="+site_id+"&reg_id="+reg_id+"&os=Android"+"&dvic_id="+dvic_id);
			restCon.sendExecute();
			responseString = restCon.responseDataEncoding();
			Logger.debug("응답값 " + responseString);
			// The body is logged but never parsed, so a 200 with any content counts as success.
			if(restCon.getStatus() == HttpURLConnection.HTTP_OK){
				try {
					Logger.debug("성공 200 떨어짐.");
				} catch(Exception ex) {
					Logger.error(ex);
					result = "fail";
				}//end try
			}else{
				result = "fail";
			}
		} catch(Exception e) {
			result = "fail";
			Logger.error(e); 
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		//전송이 완료된후 처리될부분
		listener.onTransactionResult(result,version);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
