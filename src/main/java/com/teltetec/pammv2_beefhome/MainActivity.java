/*
 * Acts as a splash launcher: it closes any alert popup left open and, if Play services are usable,
 * registers for GCM push on a background thread. About 100 ms later it opens PammShopActivity for
 * the fixed shop id and finishes itself. The registration thread stores the key in preferences
 * under "gcm" and passes it to GcmKeySendTask with the shop id and device id; the screen switch
 * does not wait for it. An intent carrying the boolean extra "finish" makes the activity close at
 * once instead.
 */
package com.teltetec.pammv2_beefhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dranorio.kwonutils.etc.UUID_Create;
import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.preference.SharedPreference;
import com.teltetec.gcm.GcmIntentService;
import com.teltetec.listener.VersionListener;
import com.teltetec.task.GcmKeySendTask;

import java.io.IOException;

public class MainActivity extends Activity {
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	GoogleCloudMessaging gcm;
	Context context;
	String regid = "";
	String shop_id = "beefhome";
	AlertPopup alertPopup;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this intent rather than the one that first
		// started the activity.
		setIntent(intent);
		removeAlertPopup();
	}

	private void removeAlertPopup(){
		// Only the popup captured in onCreate is closed; closing it also cancels every
		// notification through the push service's shared manager.
		if(alertPopup != null){
			alertPopup.mListView = null;
			alertPopup.finish();
			GcmIntentService.mNotificationManager.cancelAll();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captures the popup instance from AlertPopup's static field before the early return, so
		// onNewIntent can still close it.
		alertPopup = (AlertPopup) AlertPopup.AlertPopupActivity;
		if(getIntent().getBooleanExtra("finish", false)){
			finish();
			return;
		}
		removeAlertPopup();
		setContentView(R.layout.activity_main);
		context = getApplicationContext();
		//gcm 설정
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = getPackageManager();
		pm.queryIntentActivities(mainIntent, 0);
		if (checkPlayServices()) {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					gcm = GoogleCloudMessaging.getInstance(context);
					try {
						// gcm.register blocks on network I/O, which is why it runs on this thread
						// rather than the main one. An IOException is logged, and the key is then
						// neither stored nor sent.
						regid = gcm.register(app_push_send_id);
						Logger.error("my gcm 키 : " + regid);
						SharedPreference.getInstance(MainActivity.this).putString("gcm", regid);	
						Logger.debug("medical : " + SharedPreference.getInstance(MainActivity.this).getString("gcm"));

						GcmKeySendTask task = new GcmKeySendTask(MainActivity.this, new VersionListener() {					
							@Override
							public void onTransactionResult(String result, String version) {

							}
						});
						task.execute(shop_id, regid, UUID_Create.getDeviceId(MainActivity.this));
					} catch (IOException e) {
						Logger.error(e);
					}					
				}
			});
			thread.start();
		}

		Handler han = new Handler();
		// The 100 ms delay does not wait for registration, so regid may still be "" when it is
		// logged here.
		han.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(MainActivity.this, PammShopActivity.class);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.putExtra("siteid", shop_id);
				intent.putExtra("package", getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Logger.debug("regid : " + regid);
				MainActivity.this.startActivity(intent);
				// Zero animations make the hand-off to the shop screen look instant, and finishing
				// removes the splash from the back stack.
				MainActivity.this.overridePendingTransition(0, 0);
				MainActivity.this.finish();
			}
		}, 100);
	}

	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// Returns true only for SUCCESS. A user-recoverable error shows Play services' dialog with
		// request code 9000, and any other error just logs; in both cases registration is skipped
		// for this launch.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Logger.error("This device is not supported.");
			}
			return false;
		}
		return true;
	}

	/**
	 * Sender id passed to gcm.register in onCreate's background thread.
	 */
	public String app_push_send_id = "YOUR_GCM_SENDER_ID";    //구글 개발자용 사이트에서 생성되는 숫자

	@Override
	protected void onResume() {
		Logger.debug("medical onResume: " + SharedPreference.getInstance(MainActivity.this).getString("gcm"));
		super.onResume();
	}
}
