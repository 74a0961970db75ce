/*
 * Uploads one local file as a multipart POST on a background thread, shows progress in a
 * notification, and on success passes the server response to the page's JavaScript function
 * getUploadedFilename. doInBackground writes the file in chunks of up to 1024 bytes while raising
 * the shared Total percentage. notifySettingHandler reads Total once a second on its looper thread
 * and redraws the notification until Total reaches 100. onPostExecute and onCancelled force Total
 * to 100, finish and remove the notification, and tell the hosting activity's loadingHandler to
 * close its loading view. params are: host and path without scheme, local file path, upload file
 * name, index (also the notification id) and batch size.
 */
package com.teltetec.pammv2_beefhome.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.webkit.WebView;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.pammv2_beefhome.MyPageWebViewActivity;
import com.teltetec.pammv2_beefhome.PammShopActivity;
import com.teltetec.pammv2_beefhome.PopUpWebActivity;
import com.teltetec.pammv2_beefhome.R;
import com.teltetec.pammv2_beefhome.WebViewActivity;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadImageTask_Single extends AsyncTask<String, Integer, String> {
	NotificationManager notificationManager;
	NotificationCompat.Builder mNotifyBuilder;
	
	/**
	 * Percentage from 0 to 100, written by the background thread and read by the handler callback;
	 * reaching 100 stops the once-a-second refresh.
	 */
	int Total = 0;
	
	String fileurl = "";
	String fileName = "";
	
    public Context context;
    String lineEnd = "\r\n";
    String twoHyphens = "--";
    String boundary = "*****";
    
    String response = "";
    String index = "";
    String total_size="";
	public WebView webview;
    
    /**
     * context should be one of the four activities checked later for the loading view to be
     * closed; webview may be null, in which case no script is run.
     */
    public UploadImageTask_Single(Context context, WebView webview) { // 업로드 할때 로딩바 던저주려고
        this.context = context;
        this.webview = webview;
    }

	@Override
	protected String doInBackground(String... params) {
		String result = "";
		try{
			String loadImageUrl = params[0];
			String path = params[1];
			String name = params[2]; // 실제 업로드 될 파일명 (확장자 포함)
			index = params[3];
			total_size = params[4];
			
	        // Noti 설정
    		mNotifyBuilder =  new NotificationCompat.Builder(context);
    		mNotifyBuilder.setSmallIcon(R.drawable.ic_launcher);
	        mNotifyBuilder.setContentTitle("파일 업로드");
	        mNotifyBuilder.setContentText(name);
	        mNotifyBuilder.setAutoCancel(true);
	        mNotifyBuilder.setProgress(100, 0, false);
	        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	        
	        // index를 알림 ID로 사용
	        notificationManager.notify(Integer.parseInt(index), mNotifyBuilder.build());
	        
			// The start delimiter begins with CRLF, and the end delimiter adds the closing "--"
			// that multipart requires after the last part.
			String Delimiter_start = lineEnd + twoHyphens + boundary + lineEnd;
			String Delimiter_end = lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;
			
			 
			URL connectUrl = new URL("http://"+loadImageUrl);
			
			HttpURLConnection conn = (HttpURLConnection)connectUrl.openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);  
			conn.setUseCaches(false);
			// A timeout of 0 means waiting without limit for both connect and read.
			conn.setReadTimeout(0);
			conn.setConnectTimeout(0);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("ENCTYPE", "multipart/form-data");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			
				
			Logger.debug("UploadImageTask_Single path : "+path);
	
			
			StringBuffer postDataBuilder = new StringBuffer();
					
			postDataBuilder.append(Delimiter_start);
			postDataBuilder.append(setFile("test", name)); // 파일명 설정		
			FileInputStream in = new FileInputStream(new File(path)); // 파일 열고
			DataOutputStream outstm = new DataOutputStream( new BufferedOutputStream(conn.getOutputStream()) );			
			outstm.writeUTF(postDataBuilder.toString()); // 보낼 값을 UTF로 
			
			Logger.debug("UploadImageTask_Single 확인해보자 : "+postDataBuilder.toString());
			
			int bytesRead = 0;
			int bufferSize = 0;
			int maxBufferSize = 1024;
			// The chunk is the smaller of the bytes still available and 1024; an empty file gives
			// a zero-length read that returns 0, so the loop never runs.
			bufferSize = Math.min(in.available(), maxBufferSize);
			byte[] buffer = new byte[bufferSize];
			bytesRead = in.read(buffer, 0, bufferSize);
			
			float uploadsize = 0;
			// Percent added per chunk, based on how many chunks remain after the first read; a
			// 5,120-byte file leaves 4,096 bytes, so each chunk adds 100 / 4 = 25.
			float bytesize = 100f / (float)Math.max(1, in.available() / Math.max(1, bufferSize));
			
    		// Starts the periodic notification refresh, which keeps rescheduling itself until
    		// Total reaches 100.
    		notifySettingHandler.sendEmptyMessage(0);			
			
			while (bytesRead > 0) {
				outstm.write(buffer, 0, bufferSize); // outstm에 채운다.				
				
				uploadsize = uploadsize + bytesize;
				
				// Total only moves once the running sum reaches at least 1 percent.
				if((int)uploadsize > 0) {
					Total =(int)uploadsize;
				}
				
				bufferSize = Math.min(in.available(), maxBufferSize);
				bytesRead = in.read(buffer, 0, bufferSize);
			}
			
			// Forcing 100 here ensures the handler stops rescheduling even when the chunk estimate
			// fell short.
			if(Total < 100) {
				Total = 100;
			}

			Logger.debug("UploadImageTask_Single 파일 전송 완료!!!"+Total);
			
			// 데이터 아웃스트림 마지막으로 보내기
			outstm.writeBytes(Delimiter_end);
			outstm.flush(); // 이거 비워줌			
			outstm.close(); // 클로즈			
			in.close(); // 클로즈
			
			int status = conn.getResponseCode();
			Logger.debug("UploadImageTask_Single 결과 Code : "+status);
			
			InputStream is = null;
			
			// Only 400 and above count as failure; 2xx and 3xx codes both give "success".
			if (status >= 400) {
				is = conn.getErrorStream(); // 에러발생!
				
				result = "fail";
			} else {
				result = "success";
				is = conn.getInputStream(); // 입력값 가져옴 (성공일떄)
			}
			
			StringBuffer b = new StringBuffer();
			
			// Each byte is cast straight to a char, so only single-byte ASCII responses arrive
			// intact.
			for (int ch; (ch = is.read()) != -1; ) {
				
				b.append((char) ch); // 문자로 변환시킨다.
			}
			
			response = b.toString(); // 최종 결과물임 
		
			// 응답으로 파일명이 옴
			
			Log.e("UploadTask", "UploadImageTask_Single result = " + response);
            conn.disconnect();			
		}catch(Exception e){
			
			Logger.error(e);
			result = "fail";
			Total = 100;
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Setting 100 and removing pending messages stops any further notification refresh.
		Total = 100;
		notifySettingHandler.removeMessages(0);
		mNotifyBuilder.setTicker("업로드 완료");
        mNotifyBuilder.setSubText("업로드 완료");
        // The notification is shown with indeterminate progress and then cancelled at once, so it
        // disappears from the tray.
        mNotifyBuilder.setProgress(0,0,true);                           
        notificationManager.notify(Integer.parseInt(index), mNotifyBuilder.build());                    
        notificationManager.cancel(Integer.parseInt(index));
		
		if(result.equals("success")) {
		
			if(webview != null) {
				// post runs the script call on the WebView's UI thread.
				webview.post(new Runnable() {
		            @Override
		            public void run() {
		            	
		            	Logger.debug("UploadImageTask_Single 성공 스크립트 함수 호출!"+response);
		            	// 자바스크립트 문자열 안에 넣으므로 영문자/숫자 외의 문자는 \\uXXXX 형태로 이스케이프
		            	String escaped = toJsStringContent(response);
		            	// The response, escaped, goes inside single quotes as the argument of
		            	// getUploadedFilename.
		            	webview.loadUrl("javascript:getUploadedFilename('"+escaped+"')");						
		            }
		        });					
			}
		
		}else{
			
			Logger.debug("UploadImageTask_Single 실패 전송 실패");
		}
		
		//어디서 왔느냐에따라 로딩페이지 닫기
		if(Integer.parseInt(index)+1 == Integer.parseInt(total_size) || result.equalsIgnoreCase("fail") ) {
			// This block runs when this file is the last of the batch (index 2 of total_size 3) or
			// the upload failed. The matching activity type gets message 2 on its loadingHandler;
			// any other context gets nothing.
			if(context instanceof PammShopActivity) {
				((PammShopActivity)context).loadingHandler.sendEmptyMessage(2);
				
			}else if(context instanceof PopUpWebActivity) {
				((PopUpWebActivity)context).loadingHandler.sendEmptyMessage(2);
				
			}else if(context instanceof WebViewActivity) {
				((WebViewActivity)context).loadingHandler.sendEmptyMessage(2);
				
			}else if(context instanceof MyPageWebViewActivity) {
				((MyPageWebViewActivity)context).loadingHandler.sendEmptyMessage(2);
				
			}
			
		}
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
        // The progress is read from values[1], so a caller of publishProgress must pass at least
        // two values.
        mNotifyBuilder.setProgress(100,values[1],false); // 프로그레스의 값
        notificationManager.notify(Integer.parseInt(index), mNotifyBuilder.build());		
	
	}
	
	/**
	 * Handler(Callback) binds to the looper of the thread that builds the task, so the task must
	 * be constructed on a thread that has a looper, such as the main thread.
	 */
	private final Handler notifySettingHandler = new Handler(new notifySettingHandlerCallback());
 
	class notifySettingHandlerCallback implements Handler.Callback {
			@Override
			public boolean handleMessage(Message msg) {
 			mNotifyBuilder.setProgress(100,Total,false); // 프로그레스의 값
 		    notificationManager.notify(Integer.parseInt(index), mNotifyBuilder.build());		
 	       
 		    // Reschedules itself every second while Total is below 100.
 		    if(Total < 100) {
 		    	notifySettingHandler.sendEmptyMessageDelayed(0, 1000); // 1초 후 다시 갱신
 		    }
 			return true;
 			}
	}
    
    /**
     * Builds a text field part header followed by a blank line and the value.
     */
    public static String setValue(String key, String value){ // 내용설정
        return "Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n" + value;
    }  	
	
    /**
     * Builds a file part header; the trailing blank line separates it from the file bytes written
     * after it.
     */
    public static String setFile(String key, String fileName){ // 파일명 설정
        return "Content-Disposition: form-data; name=\"" + key + "\";filename=\"" + fileName + "\"\r\n\r\n";
    }
    
    private static String toJsStringContent(String src) { // 자바스크립트 문자열 리터럴 내용으로 변환
        StringBuilder sb = new StringBuilder(src.length());
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Pads the hex to four digits; a char is at most 0xFFFF, so four digits always
                // suffice.
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }
    
    
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		// Runs in place of onPostExecute after cancel; it stops the refresh, removes the
		// notification and closes the loading view no matter which index this was.
		Total = 100;
        mNotifyBuilder.setSubText("업로드 취소");
        mNotifyBuilder.setProgress(0,0,true);                           
        notificationManager.notify(Integer.parseInt(index), mNotifyBuilder.build());                    
        notificationManager.cancel(Integer.parseInt(index));
		
		
        //어디서 왔느냐에따라 로딩페이지 닫기
        if(context instanceof PammShopActivity) {
        	((PammShopActivity)context).loadingHandler.sendEmptyMessage(2);
        	
        }else if(context instanceof PopUpWebActivity) {
        	((PopUpWebActivity)context).loadingHandler.sendEmptyMessage(2);
        	
        }else if(context instanceof WebViewActivity) {
        	((WebViewActivity)context).loadingHandler.sendEmptyMessage(2);
        	
        }else if(context instanceof MyPageWebViewActivity) {
        	((MyPageWebViewActivity)context).loadingHandler.sendEmptyMessage(2);
        	
        }               
	}
}
