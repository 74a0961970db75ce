/*
 * Listens for the logout broadcast action and forwards it to the shared observer under the
 * "logout" key; any other action only writes the log banner.
 */
package com.teltetec.pammv2_beefhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.observer.kwonObserverGenerator;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
	
	Context contexts;
			
	@Override
	public void onReceive(Context context, Intent intent) {
		contexts = context;
		Logger.error("===================================");
		Logger.error("======== Receiver Message =========");
		Logger.error("===================================");
		
		if (intent.getAction().equals(
				"com.baro.service.broadcast.permission.BR_LOGOUT")) {
			// The "msg" extra is only logged, and the observer receives an empty string.
			String msg = intent.getStringExtra("msg");
			Logger.error("BR_STATE 이 받은 메시지 : " + msg);
			//옵져버에 전달하기
			kwonObserverGenerator.getInstance().setRequest("logout", "");
		}
		
		
		
	}
	
}
