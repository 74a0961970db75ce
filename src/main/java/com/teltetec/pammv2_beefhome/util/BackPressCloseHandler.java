/*
 * The activity calls onBackPressed from its back handler. A first press, or a press more than 2000
 * ms after the last toast, shows a toast and records the time. A press inside that window cancels
 * the toast and finishes the activity.
 */
package com.teltetec.pammv2_beefhome.util;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

// 뒤로 버튼을 2초 안에 두번 누르면 종료.
public class BackPressCloseHandler {

	private long backKeyPressedTime = 0;
	private Toast toast;
	private Activity activity;

	public BackPressCloseHandler(Activity context) {
		this.activity = context;
	}

	public void onBackPressed() {
		// elapsedRealtime is monotonic, so changing the wall clock cannot stretch or shorten the
		// window.
		if (toast == null || SystemClock.elapsedRealtime() > backKeyPressedTime + 2000) {
			backKeyPressedTime = SystemClock.elapsedRealtime();
			toast = Toast.makeText(activity, "'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		toast.cancel();
		activity.finish();
	}
}
