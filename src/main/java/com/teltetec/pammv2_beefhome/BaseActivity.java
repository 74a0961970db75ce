/*
 * Base activity that keeps itself as a context field and can detect a configured network proxy
 * through platform methods reached by reflection. The public getUserProxy calls
 * ConnectivityManager's getProxy and hands a non-null result to a private overload that reads
 * host, port and exclusion list; CheckProxy uses the outcome to block the screen with a dialog
 * when a proxy is set.
 */
package com.teltetec.pammv2_beefhome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.dranorio.kwonutils.log.Logger;

public class BaseActivity extends Activity {
	/**
	 * Set to this in onCreate, so it is null before onCreate runs.
	 */
	public Context context;

	public String screenName = "우리동네";

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns null when getProxy does not exist, when the lookup or call fails, or when no proxy
	 * is set; otherwise the three strings from the overload.
	 */
	public static String[] getUserProxy(Context context) {

		String[] result = null;

		java.lang.reflect.Method gProp;
		try {
			gProp = ConnectivityManager.class.getMethod("getProxy");
		} catch (NoSuchMethodException e) {
			// If method doesn't exists then this HTC/Android API version, not
			// supported
			return result;
		} catch (Exception e) {
			return result;
		}

		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Object propertiesObj = gProp.invoke(cm);
			if (propertiesObj != null) {
				result = getUserProxy(propertiesObj);
			}
		} catch (Exception e) {
		}

		return result;

	}

	private static String[] getUserProxy(Object propertiesObj) throws Exception {

		String[] result = new String[3];
		Class<?> cls;
		String proxyPropertyClass = "android.net.ProxyProperties";

		cls = Class.forName(proxyPropertyClass);

		java.lang.reflect.Method getHost = cls.getMethod("getHost");
		result[0] = (String) getHost.invoke(propertiesObj);

		java.lang.reflect.Method getPort = cls.getMethod("getPort");
		result[1] = String.valueOf(((Integer) getPort.invoke(propertiesObj)));

		java.lang.reflect.Method getExclusionList = cls.getMethod("getExclusionList");
		result[2] = (String) getExclusionList.invoke(propertiesObj);

		if (result[0] == null) {
			result = null;
		}
		return result;

	}

	public void onAdminMenu() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

	}

	 

	/**
	 * When a proxy is set, logs each part and shows a non-cancelable dialog whose only button
	 * finishes this activity; with no proxy it only logs.
	 */
	public void CheckProxy() {
		String[] proxy = getUserProxy(this);
		if (proxy != null) {

			for (int i = 0; i < proxy.length; i++) {
				Logger.debug("프록시 : " + proxy[i]);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("종료").setMessage("인터넷에 연결되어 있지 않습니다. 네트워크 상태를 확인해 주세요").setCancelable(false)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();

		} else {
			Logger.debug("프록시 없음 통과");
		}
	}

}
