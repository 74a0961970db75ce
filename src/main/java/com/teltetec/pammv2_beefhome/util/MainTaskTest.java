/*
 * Fetches site information for one site id with a GET on a background thread. It hands the outcome
 * and the raw response body to the listener on the UI thread. doInBackground reads only params[0],
 * keeps the body in responseString and reports "success" only for HTTP 200. onPostExecute then
 * passes the result together with that body.
 */
package com.teltetec.pammv2_beefhome.util;

import android.content.Context;
import android.os.AsyncTask;

import com.dranorio.kwonutils.http.RESTHttpConnection;
import com.dranorio.kwonutils.log.Logger;
import com.teltetec.listener.VersionListener;

import java.net.HttpURLConnection;

// 결과는 VersionListener.onTransactionResult로 전달
public class MainTaskTest  extends AsyncTask<String, Void, String>{
	

	String site_id = "";		// 아이디	
	String version = "";
	String responseString = "";	
	VersionListener listener; // 결과를 받을 리스너
	 
	public MainTaskTest(Context parentContext, VersionListener listener)
	{
		this.listener = listener; // 이것 때문에 VersionListener를 구현해서 구현객체필요함
	}
	
	// 사이트 정보를 구해오는 doInBackground 스레드 처리
	@Override
	protected String doInBackground(String... params) {
		
		String task_result = "";
		site_id = params[0];
		
		try{	
					String url = "http://admin.siteinfo.example/info/siteInfo.asp?site_id="+site_id;
		
					RESTHttpConnection restCon = new RESTHttpConnection(url);
		
					restCon.setTimeOut(5000); // 5초 대기
					restCon.setMethod("GET");
					restCon.setInOutput(true, true);
					restCon.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
						
					restCon.sendExecute(); // go
						
					// The body is read before the status check, so a non-200 reply still leaves
					// its body in responseString for the listener.
					responseString = restCon.responseDataEncoding();
					
					Logger.debug("응답값 "+responseString);
					
					if(restCon.getStatus() == HttpURLConnection.HTTP_OK) { // 이부분 200인가 ok인가 200임
				
						task_result = "success";
				
					}else{
		
						task_result = "fail";
					}
			 
		}catch(Exception e){
			
			task_result = "fail";
			Logger.error(e);
		}
		
		return task_result;		
	}
	
	@Override
	protected void onPostExecute(String result) {	
		// 후처리
		listener.onTransactionResult(result, responseString); // 인터페이스로 넘겨줌
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();		
	}
}
