/*
 * Checks an app's version against a remote service in the background and reports the outcome to a
 * VersionListener on the UI thread. doInBackground takes an app id and a type, sends them as query
 * parameters in a GET request, and reads the reply as XML. It returns "success" or "fail". It also
 * stores any version text in the version field, which onPostExecute then passes to the listener
 * along with the result.
 */
package com.teltetec.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dranorio.kwonutils.http.RESTHttpConnection;
import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.xml.Node;
import com.dranorio.kwonutils.xml.kXML2Parser;
import com.teltetec.listener.VersionListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class AspVersionCheckTask extends AsyncTask<String, Void, String> {

	String app_id = "";
	String type = "";
	/**
	 * Stays empty unless a 200 reply contains a version element, so the listener gets an empty
	 * string on most failures.
	 */
	String version = "";
	String responseString ="";
	VersionListener listener;

	public AspVersionCheckTask(Context context, VersionListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = "success";
		InputStream is = null;

		// At least two arguments are required, app id then type; these reads sit outside the try,
		// so a missing argument throws instead of producing "fail".
		app_id = params[0];
		type = params[1];

		try {
			//통신하는 부분  
			String user_info = "http://api.versioncheck.example/version/app_version_check.asp?app_id="+ app_id + "&type="+ type;
			RESTHttpConnection restCon = new RESTHttpConnection(user_info);
			// 요게 커맨더 들어가는 부분
			restCon.setTimeOut(5*1000);
			restCon.setMethod("GET");
			restCon.setInOutput(true, true);
			restCon.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
			restCon.sendExecute();
			// The body is read and logged before the status check, so non-200 replies are logged
			// too.
			responseString = restCon.responseDataEncoding();
			Logger.debug("AspVersionCheckTask 응답값 " + user_info);
			Logger.debug("AspVersionCheckTask 응답값 " + responseString);

			// Only a 200 reply is parsed; any other status yields "fail".
			if(restCon.getStatus() == HttpURLConnection.HTTP_OK){
				try {
					is = new ByteArrayInputStream(responseString.getBytes("UTF-8"));
					Node response = new kXML2Parser().parse(is);
					// Only direct children of the root are examined, e.g. a root holding result
					// "success" and version "1.2" returns "success" and stores "1.2"; without a
					// result element the initial "success" stands.
					for (int i = 0; i < response.getNNodes(); i++) {
						Node n = response.getNode(i); // 태그를 가져옴.
						if(n.getName().equals("result")) {
							result = n.getValue();
						} else if(n.getName().equals("version")) {
							version = n.getValue();
						} 
					}
				} catch(Exception ex) {
					// A parse error forces "fail" even if version was already stored from an
					// earlier child.
					Logger.error(ex);
					result = "fail";
				} finally {
					try {
						if(is != null) is.close();
					}catch (Exception e) {}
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
		listener.onTransactionResult(result,version);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
