/*
 * Sends a site id, a phone id and a device id to a push server as a form-encoded POST on a
 * background thread. It then hands "success" or "fail" to the listener on the UI thread.
 * doInBackground copies params into the id fields, builds the body and maps HTTP 200 to success,
 * and any other status or exception to fail. onPostExecute passes that result together with the
 * version field to VersionListener.onTransactionResult.
 */
package com.teltetec.pammv2_beefhome.util;

import android.content.Context;
import android.os.AsyncTask;

import com.dranorio.kwonutils.http.RESTHttpConnection;
import com.dranorio.kwonutils.log.Logger;
import com.teltetec.listener.VersionListener;

import java.net.HttpURLConnection;

// 결과는 VersionListener.onTransactionResult로 전달
public class LocationSendTask extends AsyncTask<String, Void, String>{
	
	
	String site_id = "";		// 아이디	
	String reg_id  = "";		// 핸드폰ID
	String dvic_id = "";		// 디바이스ID
	String version = "";
	String responseString = "";	
	VersionListener listener; // 결과를 받을 리스너
		 
	public LocationSendTask(Context parentContext, VersionListener listener)
	{
		this.listener = listener; // 이것 때문에 VersionListener를 구현해서 구현객체필요함
	}
	
	// 사이트/기기 정보를 서버에 등록하는 doInBackground 스레드 처리
	@Override
	protected String doInBackground(String... params) {
		
		
		String task_result = "";
		// params must hold at least three values in the order site, phone, device; these reads sit
		// outside the try block, so a shorter array throws instead of producing "fail".
		site_id = params[0];
		reg_id = params[1];
		dvic_id = params[2];
		
		Logger.error("site_id="+site_id+"&reg_id="+reg_id+"&dvic_id="+dvic_id);

		try{	
				task_result = "success";
			String url = "https://test.pushserver.example/push/execute.asp";
				
			RESTHttpConnection restCon = new RESTHttpConnection(url);

			restCon.setTimeOut(5000); // 5초 대기
			restCon.setMethod("POST");
			restCon.setInOutput(true, true);
			restCon.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
				
			restCon.requestData("site_id="+site_id+"&reg_id="+reg_id+"&os=Android&dvic_id="+dvic_id);
				
			restCon.sendExecute(); // go
				
			responseString = restCon.responseDataEncoding();
			
			Logger.debug("응답값 "+responseString);
			
			// Only exactly 200 counts as success; a 201 or 204 reply still gives "fail".
			if(restCon.getStatus() == HttpURLConnection.HTTP_OK) { // 이부분 200인가 ok인가 200임
				task_result = "success";
				
				 
				
				try{
					
					Logger.debug("성공 200 떨어짐.");
					 
					
				}catch (Exception e){
					Logger.error(e);
					task_result = "fail";
				}
			}
			else {// 200아닌 나머지들...
				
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
		listener.onTransactionResult(result, version); // 인터페이스로 넘겨줌
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();		
	}
}
