/*
 * Clears stored login data from shared preferences and cancels this app's notifications.
 * removeAll(String) clears credentials only when the given member id differs from the stored one,
 * then registers again with GCM on a new thread and sends the new id through GcmKeySendTask. Exit
 * reacts to the server's message about a login from another device by calling removeAll(boolean).
 * That method turns auto-login off, wipes the login state only when the observer's "isrun" query
 * comes back empty, and with exit true posts a "notify" request.
 */
package com.teltetec.pammv2_beefhome.util;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dranorio.kwonutils.etc.UUID_Create;
import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.observer.kwonObserverGenerator;
import com.dranorio.kwonutils.preference.SharedPreference;
import com.teltetec.listener.VersionListener;

import java.io.IOException;

public class InfomationDelete {
	/*
	 * 프리퍼런스 설정값들 전부 삭제하는 클래스.
	 * */
	
	public Context context;
	
	public InfomationDelete(Context context){
		this.context = context;
	}
	
	/**
	 * mem_id must not be null because equalsIgnoreCase is called on it. The match ignores case, so
	 * "ABC" and "abc" count as the same member and keep their data. Notifications are cancelled in
	 * both cases.
	 */
	public void removeAll(String mem_id){
		if(!mem_id.equalsIgnoreCase(SharedPreference.getInstance(context).getString("mem_id"))){ //같은사람이 아니면 각각 프리퍼런스를 따로 초기화 시킨다.
			Logger.debug("디비랑 프리퍼런스 다날리자");
			SharedPreference.getInstance(context).putString("mem_pw","");
			SharedPreference.getInstance(context).putString("mem_id","");
			SharedPreference.getInstance(context).putString("mem_level","");
			SharedPreference.getInstance(context).putString("site_adm","");		
			SharedPreference.getInstance(context).putString("device_uuid","");
			SharedPreference.getInstance(context).putString("identity","");
			SharedPreference.getInstance(context).putString("domain","");
			
			
			//GCM키 재등록
            try {
            	// GCM register and unregister do network I/O, so they run on a separate thread,
            	// and the caller returns without waiting.
            	Thread t = new Thread(
        			    new Runnable() {
        			        public void run() {
        		            	GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        		         		String regid = null;
        						try {
        							// An empty stored "gcm" value triggers an unregister first. If
        							// that fails, the error is printed and registration still goes
        							// ahead.
        							if(SharedPreference.getInstance(context).getString("gcm").equalsIgnoreCase("")){
        								Logger.error("Pamm gcm키가 없으니. 일단 삭제 요청하고. 다시 받아보자.");
        								try {
											gcm.unregister();
										} catch (IOException e) {
											e.printStackTrace();
										}
        							}
        							
        							 regid = gcm.register("YOUR_GCM_SENDER_ID");
        							 // The new id is stored before it is sent, so it stays saved
        							 // even if the send fails.
        							 SharedPreference.getInstance(context).putString("gcm", regid);
        							 
        					        		 GcmKeySendTask t = new GcmKeySendTask(context, new VersionListener() {
        														@Override
        														public void onTransactionResult(String result, String version) {
        																
        																
        														 }
        															});
        									
        							 // Sends a fixed site id with the device id; the listener
        							 // ignores the result.
        							 t.execute("pammpotal", regid, UUID_Create.getDeviceId(context));
        							Logger.debug("regid " + regid);
        						} catch (IOException e) {
        							Logger.error(e);
        					}
        			            
        			        }
        			    });
        			t.start();
        			
        			} catch (Exception e) {									
        				}
	
		}
		
		
		
		//푸쉬 노티 삭제
		try {
		    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		    mNotificationManager.cancelAll();
			} catch (Exception e) {}
	}
	

	/**
	 * Only messages containing this exact phrase log the user out; any other message does nothing.
	 * removeAll(true) already cancels notifications before the toast tells the user about the
	 * logout.
	 */
	public void Exit(String msg){
    	if(msg.contains("다른 장비에서 로그인 되었습니다.")){ //로그인 터졋으면.-> 다른사람.
    		Logger.debug("다른사람 로그인 했으니깐 팅기기 성공");
    			removeAll(true); //전체삭제.
    		
    		    //푸쉬 노티 삭제
    			try {
    			    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    			    mNotificationManager.cancelAll();

    	    		Toast.makeText(context, "다른 기기에서 로그인 되었습니다.\n로그아웃 됩니다.", Toast.LENGTH_SHORT).show();
    			} catch (Exception e) {
    				Logger.error(e);
    			}
    	}
	}
	
	
	/**
	 * Always turns auto-login off. The rest of the wipe depends on whether anything answers the
	 * observer's "isrun" request.
	 */
	public void removeAll(boolean exit){
		Logger.debug("----------removeAll----------------");
		SharedPreference.getInstance(context).putBoolean("AUTO", false); //자동로그인 끄기.

		String run = kwonObserverGenerator.getInstance().setRequestWithResponse("isrun", "");
		
		// An empty answer means nothing is running, so login state, credentials, site_id and
		// baro_member are cleared too. Otherwise only auto-login is turned off.
		if(StringUtil.isEmpty(run)){ //백그라운드에서 죽어있으면 -> 로긴화면으로 가야함. 프리퍼런스도 지운다.
			Logger.debug("isrun 결과 죽엇음 로긴 해제 처리");
				SharedPreference.getInstance(context).putBoolean("PammLoginStat", false);
				SharedPreference.getInstance(context).putString("mem_pw","");
				SharedPreference.getInstance(context).putString("mem_id","");
				SharedPreference.getInstance(context).putString("identity","");
				
				SharedPreference.getInstance(context).putString("mem_level","");
				SharedPreference.getInstance(context).putString("site_adm","");
				SharedPreference.getInstance(context).putString("site_id","");
				SharedPreference.getInstance(context).putString("device_uuid","");
				SharedPreference.getInstance(context).putString("domain","");
				SharedPreference.getInstance(context).putBoolean("baro_member", false);
		}else{ //백그라운드에 살아있다면 -> 무시.
			Logger.debug("isrun 살앗음 로긴 해제 하지 말자.");
		}
		
		  
		    try {
			    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			    mNotificationManager.cancelAll();
			    
			    GoogleCloudMessaging.getInstance(context);
		    	
				// Only the Exit path passes true, which posts "notify" to the observer.
				if(exit){
					kwonObserverGenerator.getInstance().setRequest("notify","");
				}
			} catch (Exception e) {
				Logger.error(e);
			} 
		
		}
	
}
