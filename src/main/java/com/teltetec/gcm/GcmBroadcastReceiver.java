/*
 * Points the received intent at GcmIntentService in this package and starts it through
 * startWakefulService, so the service runs while the wake lock is held.
 */
package com.teltetec.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

// GCM 메시지를 받아 wake lock 을 잡은채 GcmIntentService 로 넘긴다.
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		startWakefulService(context, intent.setComponent(comp));
		// Marks the broadcast as handled when it is an ordered broadcast.
		setResultCode(Activity.RESULT_OK);
	}
}
