/*
 * Hosts a shop's web pages in three WebView fragments (home, pay, sub) inside one activity, with
 * only one container visible at a time. onCreate restores any saved settings and calls process(),
 * which checks connectivity and then calls setData. setData reads the site id from the launching
 * intent and fetches the shop's app settings with MainTaskTest; its callback sets up location
 * reporting, GCM registration and a version check, then loads the home fragment. NOW_FRAGMENT
 * records which fragment is showing; back-key handling and the payment-return callbacks in
 * onNewIntent both depend on it. Picked images are uploaded through the WebView registered by
 * getUrl, and observer requests for "logout" and "isrun" are answered here.
 */
package com.teltetec.pammv2_beefhome;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dranorio.kwonutils.dialog.MyProgressDialog;
import com.dranorio.kwonutils.etc.UUID_Create;
import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.observer.kwonObserver;
import com.dranorio.kwonutils.observer.kwonObserverGenerator;
import com.dranorio.kwonutils.observer.kwonObserverListener;
import com.dranorio.kwonutils.preference.SharedPreference;
import com.teltetec.cacheimage.ImageLoader;
import com.teltetec.gallery.GalleryActivity;
import com.teltetec.listener.VersionListener;
import com.teltetec.pammv2_beefhome.util.BackPressCloseHandler;
import com.teltetec.pammv2_beefhome.util.CustomProgressDialog;
import com.teltetec.pammv2_beefhome.util.KEYVALUE;
import com.teltetec.pammv2_beefhome.util.LocationSendTask;
import com.teltetec.pammv2_beefhome.util.MainTaskTest;
import com.teltetec.pammv2_beefhome.util.StringUtil;
import com.teltetec.pammv2_beefhome.util.UploadImageTask_Single;
import com.teltetec.task.AspVersionCheckTask;
import com.teltetec.task.GcmKeySendTask;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Registers itself with the shared observer generator under "logout" and "isrun" in onCreate and
 * removes both keys in onDestroy, so request and requestWithResponse are only called while an
 * instance is alive.
 */
public class PammShopActivity extends FragmentActivity implements kwonObserverListener {
	
	//====================== 프래그먼트 관련 ============================//
	public int NOW_FRAGMENT;
	/**
	 * Values for NOW_FRAGMENT, which only replaceFragment assigns; until the first replaceFragment
	 * call it stays 0, matches none of these, and onBackPressed falls through to the close
	 * handler.
	 */
	public final static int HOME_WEB = 11;
	public final static int PAY_WEB = 22;
	public final static int SUB_WEB = 33;
	/**
	 * Static, so it is shared by every instance; it is set to shop_id after the home page is
	 * loaded and again in onNewIntent whenever shop_id is non-empty.
	 */
	public static String HIST_SITEID;

	/**
	 * Each container's visibility is toggled by replaceFragment's UI-thread runnable so that
	 * exactly one of the three is VISIBLE after a switch.
	 */
	public LinearLayout fragment_home;
	public Home_Web_Fragment home_fragment;
	public LinearLayout fragment_pay;
	public Pay_Web_Fragment pay_fragment; 
	public LinearLayout fragment_sub;
	public Sub_Web_Fragment sub_fragment;
	//====================== 프래그먼트 관련 ============================//
	
	BackPressCloseHandler backPressCloseHandler;
	private Boolean isFinishable = false;
	private int toastTimeout = 2000;
	/**
	 * Package name taken from the "package" intent extra; result_version looks up that package's
	 * installed versionName and builds its store link from it.
	 */
	String package_str = "";

	GoogleCloudMessaging gcm;
	/**
	 * appuse, lng and lat are only carried through onSaveInstanceState and onCreate in this class.
	 */
	String appuse = "0";
	String shop_id ="";
	String lng ="";
	String lat ="";

    /**
     * Comes from the "regid" intent extra; when it is null or empty and push is enabled, a
     * background GCM registration fills it and stores it under the "gcm" preference.
     */
    String regid = "";
	
	boolean intro = false;

	/**
	 * Copy of shop_id used as the site key for location uploads; updateLoc sends nothing while it
	 * or mem_id is empty, and onDestroy clears both.
	 */
	String site_id ="";
	String mem_id ="";
	/**
	 * The app_* settings and m_tel are filled from the first JSON object of the MainTaskTest
	 * response and survive recreation through onSaveInstanceState.
	 */
	public String m_tel;
	public String app_url;
	public String app_down_dir;
	public String app_upload_dir;
	public String app_push_key;
	public String app_push_send_id;
	public boolean app_poll_yn;
	/**
	 * When a flag's key is absent from the settings JSON, setData defaults poll and loc to false
	 * and push, store, alert and noti to true.
	 */
	public boolean app_push_yn;
	public boolean app_store_yn;
	public boolean app_alert_yn;
	public boolean app_noti_yn;
	public boolean app_loc_yn;
	
	/**
	 * Gets m_tel and app_url pairs appended on each successful settings load.
	 */
	public ArrayList<KEYVALUE> keyvalues; 
	
	public final static String GOOGLE_PLAY_STORE_PREFIX = "market://details?id=";
	public final static String INTENT_PROTOCOL_START = "intent:";
	public final static String INTENT_PROTOCOL_INTENT = "#Intent;";
	public final static String INTENT_PROTOCOL_END = ";end;";
	private static final String INJECTION_TOKEN = "**injection**";
	/**
	 * Request code passed to the Play services error dialog in checkPlayServices.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	int loadingImg;
	/**
	 * WebView registered through getUrl; onActivityResult only starts image uploads when this is
	 * non-null.
	 */
	public WebView nativewebView;
	public MyProgressDialog dialog;
	private Handler h;

	//======================= 로딩 =========================//
	private CustomProgressDialog loadingDialog;
	//======================= 로딩 =========================//
	
	Runnable iRun = new Runnable() {
		@Override
		public void run() {
			// Clears the flag when this runnable is run.
			isFinishable = false;
		}
	};
	
	 /**
	  * Every key written here must match a read in onCreate; keyvalues, site_id and mem_id are not
	  * saved and start empty after recreation.
	  */
	 @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		 
		 outState.putString("regid", regid);
		 outState.putString("shop_id", shop_id);
		 outState.putString("package_str", package_str);
		 outState.putString("appuse", appuse);
		 outState.putString("lng", lng);
		 outState.putString("lat", lat);  
		 outState.putInt("loadingImg", loadingImg); 
		 outState.putString("m_tel", m_tel);
		 outState.putString("app_url", app_url);
		 outState.putString("app_down_dir", app_down_dir);
		 outState.putString("app_upload_dir", app_upload_dir);

		 outState.putString("app_push_key", app_push_key);
		 outState.putString("app_push_send_id", app_push_send_id);
		 outState.putBoolean("app_poll_yn", app_poll_yn);
		 outState.putBoolean("app_push_yn", app_push_yn);
		 outState.putBoolean("app_store_yn", app_store_yn);
		 outState.putBoolean("app_alert_yn", app_alert_yn);
		 outState.putBoolean("app_noti_yn", app_noti_yn);
		 outState.putBoolean("app_loc_yn", app_loc_yn);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the activity supplies no menu items of its
		// own.
		return true;
	}
	

	 /**
	  * Handles Back on key-up by routing it to onBackPressed and returning true to consume it;
	  * Menu goes to the default handling and any other key returns false.
	  */
	 @Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			boolean returnValue = false;
			switch(keyCode){
			case KeyEvent.KEYCODE_MENU:
				returnValue = super.onKeyUp(keyCode, event);
				break;
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				returnValue = true;
				break;
			}
			return returnValue;
		}
	 
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Every item id reaches the default branch, so all selections are consumed with no
			// action.
			switch (item.getItemId()) {
			default:
				return true;
			}
		}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Message codes for loadingHandler; send PROGRESS_OPEN to show the loading dialog and
	 * PROGRESS_CLOSE to hide it.
	 */
	public final int  PROGRESS_OPEN = 1;
	public final int  PROGRESS_CLOSE = 2; 
	/**
	 * Created during activity construction, so it is bound to the main looper and dialog calls run
	 * on the UI thread even when messages are sent from a background task; any exception while
	 * showing or hiding is swallowed.
	 */
	public final Handler loadingHandler = new Handler() { 
		public void handleMessage(Message msg) {
			switch (msg.what) { 
				
				case PROGRESS_OPEN: 
					try {
					    
							String text = (String) msg.obj;
							// A transparent window background leaves only the custom dialog's own
							// content visible.
							loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							
							// Back can cancel the dialog, but touches outside it cannot.
							loadingDialog.setCancelable(true);
							loadingDialog.setCanceledOnTouchOutside(false); 
							loadingDialog.show();
					
					} catch (Exception e) {
					} 
					break; 
				case PROGRESS_CLOSE: 
					try {
						// PROGRESS_CLOSE may arrive before onCreate has built the dialog or after
						// it is already gone, so both cases are checked before dismissing.
						if (loadingDialog != null) { 
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						}
					} catch (Exception e) { 
					} 
					break; 
				} 
			} 
		};
	
	 /**
	  * Receives intents sent back to this existing instance, which is how external payment apps
	  * return here; the current shop_id is saved to HIST_SITEID first, and then the result is
	  * passed to the pay page's JavaScript.
	  */
	 @Override
	protected void onNewIntent(Intent intent) { 
			Logger.debug("PammShopActivity OnNewIntent");
			Logger.debug("PammShopActivity shopid " +shop_id );
		 
			if(!StringUtil.isEmpty( shop_id )) {
				HIST_SITEID = shop_id;
			}

		 super.onNewIntent(intent); //저장을 해줘야 getIntent()시에 최신의 인텐트 반환이 가능하다.  
		 setIntent(intent);
		 //결제를 마치고 나면 해당 값을 전달해준다.
		 		 
		 try {
			 if(intent != null) {
				 // Only VIEW intents carry a return URI; anything else is just stored as the
				 // current intent.
				 if("android.intent.action.VIEW".equals(intent.getAction())) {
					 Uri uri = intent.getData();
	                 // String.valueOf turns a null URI into "null", so the prefix checks cannot
	                 // throw on an intent with no data.
	                 if(String.valueOf(uri).startsWith("ispmobile")) {
	                     Logger.debug("isp mobile.");

	                     // A result of "success" calls doPostProcess, "cancel" calls
	                     // doCancelProcess, and any other value, including a missing parameter,
	                     // calls doNoteProcess; each call happens only when the pay fragment is
	                     // current and its WebView exists.
	                     String result = uri.getQueryParameter("result");
	                     if("success".equals(result)) {
	                     	if(NOW_FRAGMENT == PAY_WEB && pay_fragment.webView != null  ) {
	                     		pay_fragment.webView.loadUrl("javascript:doPostProcess();");
                            }
	                     } else if("cancel".equals(result)) {
	                     	if(NOW_FRAGMENT == PAY_WEB && pay_fragment.webView != null) {
	                     		pay_fragment.webView.loadUrl("javascript:doCancelProcess();");
                            }
	                     } else {
	                     	if(NOW_FRAGMENT == PAY_WEB && pay_fragment.webView != null) {
                                pay_fragment.webView.loadUrl("javascript:doNoteProcess();");
                            }

	                     }
	                 } else if(String.valueOf(uri).startsWith("계좌이체 Return Custom Scheme")) {

					 } else if(String.valueOf(uri).startsWith("paypin Return Custom Scheme")) {
						 // A paypin return always triggers doPostProcess and reads no result
						 // parameter.
						 if(NOW_FRAGMENT == PAY_WEB && pay_fragment.webView != null) {
							 pay_fragment.webView.loadUrl("javascript:doPostProcess();");
		                 }


	                 } else if(String.valueOf(uri).startsWith("paynow Return Custom Scheme")) {

	                 }  else if(String.valueOf(uri).startsWith("PammPay")) {

						 Logger.error("PammPay Custom URL 받앗다 처리해볼래?");

						 // A result of "ok" asks the pay page for auth info and "cancel" closes
						 // its server dialog; any other value is only logged.
						 String result = uri.getQueryParameter("result");
						 if("ok".equals(result)) {

							 Logger.error("PammPay Custom URL = ok");

							 if(NOW_FRAGMENT == PAY_WEB && pay_fragment.webView != null) {
								 pay_fragment.webView.loadUrl("javascript:kakaopayDlp.getAuthInfo();");
							 }

						 } else if("cancel".equals(result)) {

							 Logger.error("PammPay Custom URL = cancel");

							 if(NOW_FRAGMENT == PAY_WEB && pay_fragment.webView != null) {
								 pay_fragment.webView.loadUrl("javascript:kakaopayDlp.closeServerDlp();");
							 }

						 } else {

							 Logger.error("PammPay Custom URL = nothing");


						 }

					 }
	                 
				 }
			 }
		} catch (Exception e) {
		}
	} 
	
	/**
	 * Lifecycle logging only; the shop id is logged to trace state across pause and restart.
	 */
	protected void onPause() {
		Logger.debug("PammShopActivity onPause");
		Logger.debug("PammShopActivity shopid " +shop_id );
		 
		super.onPause();
	}
	 
	protected void onRestart() {
		Logger.debug("PammShopActivity onRestart");
		Logger.debug("PammShopActivity shopid " +shop_id );
		 
		super.onRestart();
	}



	@Override
	protected void onStart() {
		super.onStart();

		//-- 구글 애널리틱스 정적수집
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		//-- 구글 애널리틱스 정적수집 
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, as Android requires.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        setContentView(R.layout.activity_pammshop);
        Logger.debug("PammShopActivity onCreate");
        
        // Observers are registered before any network work so "isrun" queries get answered from
        // the start.
        kwonObserverGenerator.getInstance().addListener("logout",this);
        kwonObserverGenerator.getInstance().addListener("isrun",this);

        Logger.debug("isrun 등록");
        
        // The fragments must exist before process() runs, because setData's callback and
        // replaceFragment use them directly.
        home_fragment = new Home_Web_Fragment();
        pay_fragment = new Pay_Web_Fragment();
        sub_fragment = new Sub_Web_Fragment();
        
        // Both branches build the same dialog, so the SDK level makes no difference.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	loadingDialog = new CustomProgressDialog( this);
        }else {
    		loadingDialog = new CustomProgressDialog( this);
        }
		getWindow().setWindowAnimations(0);
        
        keyvalues = new ArrayList<KEYVALUE>(); 
        
        // Restored values are partly overwritten right away, because process() leads to setData,
        // which reloads shop_id, package_str and regid from the intent.
        if( savedInstanceState != null ) {
        	try {
        		regid = savedInstanceState.getString("regid");
        		shop_id = savedInstanceState.getString("shop_id");
        		package_str = savedInstanceState.getString("package_str");
        		appuse = savedInstanceState.getString("appuse");
            	lng = savedInstanceState.getString("lng");
            	lat = savedInstanceState.getString("lat");
            	loadingImg = savedInstanceState.getInt("loadingImg");
            	m_tel = savedInstanceState.getString("m_tel");
        		app_url = savedInstanceState.getString("app_url");
        		app_down_dir = savedInstanceState.getString("app_down_dir");
        		app_upload_dir = savedInstanceState.getString("app_upload_dir");

        		app_push_key = savedInstanceState.getString("app_push_key");
        		app_push_send_id = savedInstanceState.getString("app_push_send_id");
        		app_poll_yn = savedInstanceState.getBoolean("app_poll_yn");
        		app_push_yn = savedInstanceState.getBoolean("app_push_yn");
        		app_store_yn = savedInstanceState.getBoolean("app_store_yn");
        		app_alert_yn = savedInstanceState.getBoolean("app_alert_yn");
        		app_noti_yn = savedInstanceState.getBoolean("app_noti_yn");
        		app_loc_yn = savedInstanceState.getBoolean("app_loc_yn");
        		
        	} catch (Exception e) {
        		Logger.error( e);
        	}
        }
        
	    backPressCloseHandler = new BackPressCloseHandler( this);
	  
		// The views are looked up before process(), because setData changes the loading image and
		// the container visibility.
		loading = (ImageView) findViewById(R.id.loading);
		fragment_home =	(LinearLayout) findViewById(R.id.home_fragment);
	    fragment_pay =	(LinearLayout) findViewById(R.id.pay_fragment);
	    fragment_sub =	(LinearLayout) findViewById(R.id.sub_fragment);
		
	    process();

	}
	
	@SuppressLint("NewApi")
	public void process() {
		try {
			// getNetworkInfo can return null for a network type the device lacks, so each type is
			// null-checked; a connection on either mobile or wifi is enough.
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if ((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected())) { 
				
				progressBar = (ProgressBar) findViewById(R.id.pro);
				progressBar.setVisibility(View.GONE);
				setData();
				
			} else {

				// With no connection, a non-cancelable dialog offers only a button that closes the
				// activity, so the user cannot continue offline.
				AlertDialog.Builder buile = new AlertDialog.Builder(this);
				buile.setTitle("알림");
				buile.setMessage("인터넷 연결 상태를 확인해 주세요.");
				buile.setPositiveButton("확인", new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PammShopActivity.this.finish();
					}
				});
				buile.setCancelable(false); 
				buile.create();
				buile.show();
			}
		} catch (Exception e) {
			Logger.error(e);
		}

	}

	public ProgressBar progressBar;
	public ImageView loading;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug("PammShopActivity ondestroy");

        // The listeners are removed by key, matching the two names registered in onCreate.
        kwonObserverGenerator.getInstance().removeListener("logout");
        kwonObserverGenerator.getInstance().removeListener("isrun");
    
        Logger.debug("isrun 해제");
		try {
			// Location updates are stopped only if setUpdateLocation created the manager;
			// otherwise the listener was never registered.
			if(mLocationMgr != null) {
				mLocationMgr.removeUpdates(listener);
			}
		} catch (Exception e) {
			Logger.error( e);
		}
		
		// Clears the shared image cache each time this activity is destroyed.
		ImageLoader image = new ImageLoader(this);
		image.clearCache();

		site_id ="";
		mem_id ="";
	}
	
	
	/**
	 * Removes dots and right-pads with zeros to four digits so two versions can be compared as
	 * numbers; longer results are left as they are. For example, "2.1" becomes "21" and then
	 * "2100", and "1.2.3" becomes "1230". A null argument throws, which the callers' catch blocks
	 * log.
	 */
	public String versionformat( String str ) {
		String formatted = str;
		formatted = formatted.replaceAll("\\.", "");
		if( formatted.length() != 4 ) {
			for( int i = formatted.length() ; i < 4 ; i++ ) {
				formatted = formatted + "0";
			}
		}
		return formatted;
	}
	
	/**
	 * Compares this app's own installed versionName with the server version passed in info and
	 * offers an update when the server's number is higher.
	 */
	VersionListener result_version_home = new VersionListener() {

		@Override
		public void onTransactionResult(String result, String info) {
			if (result.equals("success")) {
				Logger.error("서버 연결 성공 : " + info);

				try {
					// 현재 버전 값
					PackageInfo i =
		                     getPackageManager().getPackageInfo(getPackageName(), 0);
		              String appversion = i.versionName;
		              
					String cver1 = versionformat(appversion);
					String nver1 = versionformat(info); 
					// Both strings are parsed as floats, so server "1.3" (1300) against installed
					// "1.2.3" (1230) gives 1300 > 1230 and shows the prompt.
					float cver = Float.parseFloat(cver1);
					float nver = Float.parseFloat(nver1);

					Logger.info(" 버전 비교  현재 " + appversion + " vs  받아옴 " + info);

					if (nver > cver) {

						AlertDialog.Builder buile = new AlertDialog.Builder( PammShopActivity.this);
						buile.setTitle("알림");
						buile.setMessage("새로운 업데이트가 있습니다.\n더욱 안정적인 서비스 이용을 위해\n업데이트 바랍니다.");
						buile.setNegativeButton("취소", new OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						buile.setPositiveButton("확인", new OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try {

									// app_store_yn chooses between the Play Store page for this
									// package and the app_down_dir download URL.
									if( app_store_yn ) {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										intent.setData(Uri.parse("market://details?id=" + getPackageName()));
										startActivity(intent);
									}else {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										intent.setData(Uri.parse(app_down_dir));
										startActivity(intent);
									}

								} catch (Exception e) {
									Logger.error(e);

								}
							}
						});
						// Not cancelable, so only the cancel or confirm button can close the
						// prompt.
						buile.setCancelable(false);
						buile.create();
						buile.show();

					} else {
						Logger.info("최신버전 사용중");
					}

				} catch (Exception e) {
					Logger.error(e);

				}
			} else if (result.equals("fail")) {
				Logger.error("서버 연결 실패");
			}
		}
	};
	

	/**
	 * Does the same check as result_version_home, but for the package named in package_str. If
	 * that package is not installed, getPackageInfo throws, the generic catch logs it, and no
	 * dialog appears.
	 */
	VersionListener result_version = new VersionListener() {

		@Override
		public void onTransactionResult(String result, String info) {
			if (result.equals("success")) {

				Logger.error("서버 연결 성공 : " + info);

				try {


					// 현재 버전 값
					PackageInfo i =
			                     getPackageManager().getPackageInfo(package_str, 0);
			              String appversion = i.versionName;
			              
					String cver1 = versionformat(appversion);
					String nver1 = versionformat(info); 
					float cver = Float.parseFloat(cver1);
					float nver = Float.parseFloat(nver1);

					Logger.info( package_str + " 버전 비교  현재 " + appversion + " vs  받아옴 " + info);

					if (nver > cver) {

						AlertDialog.Builder buile = new AlertDialog.Builder(PammShopActivity.this);
						buile.setTitle("알림");
						buile.setMessage("새로운 업데이트가 있습니다.\n더욱 안정적인 서비스 이용을 위해\n업데이트 바랍니다.");
						buile.setNegativeButton("취소", new OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						buile.setPositiveButton("확인", new OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try {

									if( app_store_yn ) {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										// The store link points at package_str, not this app's own
										// package.
										intent.setData(Uri.parse("market://details?id=" + package_str));
										startActivity(intent);
									}else {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										intent.setData(Uri.parse(app_down_dir));
										startActivity(intent);
									}

								} catch (Exception e) {
									Logger.error(e);

								}
							}
						});
						buile.setCancelable(false);
						buile.create();
						buile.show();

					} else {
						Logger.info("최신버전 사용중");
					}

				} catch (Exception e) {
					Logger.error(e);

				}
			} else if (result.equals("fail")) {
				
				Logger.error("서버 연결 실패");
			}
		}
	};
	
	@SuppressLint("NewApi")
	public void setData() {
		Logger.debug("PammShopActivity setDATA");
		Logger.debug("setDATA 저장한값들은 ? mem_id=" + SharedPreference.getInstance(this).getString("mem_id"));
		
		
		shop_id = getIntent().getStringExtra("siteid");
		package_str = getIntent().getStringExtra("package");
		regid = getIntent().getStringExtra("regid");
		site_id = shop_id;


		// Without a "siteid" extra, shop_id becomes "service" and no settings request is made, so
		// no fragment is loaded.
		if( shop_id != null ) {

			PackageManager pm = getPackageManager();
			try {
				// Looks for the resources of a package named after the shop. If it is installed,
				// this app's own loading image is shown and all three containers are hidden until
				// replaceFragment shows one; if not, NameNotFoundException is logged and the
				// layout is left unchanged.
				Resources res = pm.getResourcesForApplication("com.teltetec.pammv2_" + shop_id );
				int id = res.getIdentifier("loading", "drawable", "com.teltetec.pammv2_" + shop_id );
				res.getDrawable(id);
				loading.setBackgroundResource(R.drawable.loading);
				loading.setVisibility(View.VISIBLE);

				fragment_home.setVisibility(View.GONE);
				fragment_pay.setVisibility(View.GONE);
				fragment_sub.setVisibility(View.GONE);

			} catch (NameNotFoundException e) {
				Logger.debug("웹뷰 이미지에러 : " + e);
			}
	
			MainTaskTest task = new MainTaskTest(PammShopActivity.this , new VersionListener() {
				@Override
				public void onTransactionResult(String result, String info) {
					
					Logger.error(info);
	
					// Only a "success" result does anything; on any other result no fragment is
					// loaded and the loading image stays.
					if (result.equals("success")) {
						try {

							JSONParser parser = new JSONParser();
						
							// The response must be a JSON array; only its first object is read.
							JSONArray jsonArray = (JSONArray) parser.parse(info.toString());
							
							JSONObject jsonObject = (JSONObject) jsonArray.get(0);
	
							m_tel = (String) jsonObject.get("m_tel");
							app_url = (String) jsonObject.get("app_url");
							app_down_dir = (String) jsonObject.get("app_down_dir");
							app_upload_dir = (String) jsonObject.get("app_upload_dir");
	
	
							app_push_key = (String) jsonObject.get("app_push_key");
							app_push_send_id = (String) jsonObject.get("app_push_send_id");
							// A key that is present must hold a JSON boolean. Any other type
							// throws ClassCastException, which skips the remaining setup, but the
							// finally block still loads the home page.
							app_poll_yn = (jsonObject.get("app_poll_yn") != null ? ((Boolean) jsonObject.get("app_poll_yn")).booleanValue() : false );
							app_push_yn = (jsonObject.get("app_push_yn") != null ? ((Boolean) jsonObject.get("app_push_yn")).booleanValue() : true );
							app_store_yn = (jsonObject.get("app_store_yn") != null ? ((Boolean) jsonObject.get("app_store_yn")).booleanValue() : true );
							app_alert_yn = (jsonObject.get("app_alert_yn") != null ? ((Boolean) jsonObject.get("app_alert_yn")).booleanValue() : true );
							app_noti_yn = (jsonObject.get("app_noti_yn") != null ? ((Boolean) jsonObject.get("app_noti_yn")).booleanValue() : true );
							app_loc_yn = (jsonObject.get("app_loc_yn") != null ? ((Boolean) jsonObject.get("app_loc_yn")).booleanValue() : false );
							
							keyvalues.add( new KEYVALUE( "m_tel", m_tel)) ;
							keyvalues.add( new KEYVALUE( "app_url", app_url)) ;


							Logger.debug("m_tel : " + m_tel);
							Logger.debug("app_url : " + app_url);
							Logger.debug("app_down_dir : " + app_down_dir);
							Logger.debug("app_upload_dir : " + app_upload_dir);

							Logger.debug("app_push_key : " + app_push_key);
							Logger.debug("app_poll_yn : " + app_poll_yn);
							Logger.debug("app_push_yn : " + app_push_yn);
							Logger.debug("app_store_yn : " + app_store_yn);
							Logger.debug("app_alert_yn : " + app_alert_yn);
							Logger.debug("app_noti_yn : " + app_noti_yn);
							Logger.debug("app_loc_yn : " + app_loc_yn);
							
							// When the settings give no sender id, a fixed sender id string from
							// this class is used for registration.
							if( app_push_send_id == null ) {
								app_push_send_id = "YOUR_GCM_SENDER_ID";
								Logger.debug("app_push_send_id : " + app_push_send_id );
							}else {
								Logger.debug("app_push_send_id : null임");
							}
							
							
							//위치값 세팅
							setUpdateLocation( app_loc_yn );
							
							//푸쉬 세팅
							if( app_push_yn ) {	
								Logger.debug("푸시 사용 갱신");
								// checkPlayServices may show the system error dialog; registration
								// is skipped whenever it returns false.
								if (checkPlayServices()) {
									if (regid == null || regid.equalsIgnoreCase("") ) {
										Logger.debug("푸시 사용 갱신하자");
										// gcm.register does blocking network I/O, so it runs on a
										// new thread. That thread writes regid, stores it under
										// the "gcm" preference, and sends it with the device id to
										// the server; the send result is ignored.
										Thread thread = new Thread(new Runnable() {
										
											@Override
											public void run() {
												gcm = GoogleCloudMessaging.getInstance(PammShopActivity.this);
							        	 		try {
							        	 			
							        	 			regid = gcm.register(app_push_send_id);
													Logger.error( shop_id + " pammpotal my gcm 키 : " + regid);
							        	 			SharedPreference.getInstance(PammShopActivity.this).putString( "gcm", regid );
							        	 			Logger.error( shop_id + " pammpotal  my gcm 키 : " + SharedPreference.getInstance(PammShopActivity.this).getString("gcm"));
					        	 	                 
							        	        	GcmKeySendTask task = new GcmKeySendTask(PammShopActivity.this, new VersionListener() {
							        					
							        					@Override
							        					public void onTransactionResult(String result, String info) {
							        					}
							        				});
							        	        	task.execute(new String[] { "pammpotal", regid, UUID_Create.getDeviceId(PammShopActivity.this)});
							        	 			
												} catch (IOException e) {
													Logger.error(e);
												} 
											}
										});
										thread.start();
									}
								} 
							}
							
							// Asks the server for the "android_version" of this shop and hands the
							// answer to result_version.
							AspVersionCheckTask task = new AspVersionCheckTask(PammShopActivity.this,  result_version);
							task.execute(new String[] { shop_id, "android_version" });
							
						} catch (Exception e) {
							Logger.error(e);
						} finally {
							// Runs even after a parse failure, so the home fragment is always
							// shown once settings arrive. If app_url was never set it is null, and
							// replaceFragment then shows the fragment without loading a URL.
							replaceFragment( HOME_WEB, app_url );
							HIST_SITEID = shop_id;
							Logger.debug("Load Url : " + app_url);
						}
					}
				}
			});
	
			Logger.debug("@shop_id@ " + shop_id );
			task.execute(new String[] { shop_id });
			
		} else {
			shop_id = "service";
		}
	}

	private boolean checkPlayServices() {
        // Returns true only when Play services report SUCCESS; recoverable errors also show the
        // platform dialog before returning false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
            	Logger.error("This device is not supported.");
            }
            return false;
        }
        return true;
    }
	  
	  /**
	   * Returns the text after the last colon in imagePath. For example, "a:b:c" gives "c", and a
	   * path with no colon is returned whole. A null path throws inside the try, so "" is
	   * returned.
	   */
	  public String ImgFilename( String imagePath , int idx ) {
		  	
			String str_imgname = "";
			
			try {
				String[] values = imagePath.split(":");
		    	
		    	str_imgname = values[values.length-1];
		    	 
			}catch (Exception e) {
			}
			
			return str_imgname;
	   }
	  
	  @Override
	public void onBackPressed() { 
		  // On the home page, Back goes back in the WebView's history if it can; otherwise the
		  // close handler decides whether to exit. On the pay and sub pages, Back with no history
		  // switches to home with a null URL, so home's current page is kept. A missing WebView or
		  // an unset NOW_FRAGMENT goes straight to the close handler.
		  if( NOW_FRAGMENT == HOME_WEB ) {
			  Logger.debug( "onBackPressed MyPageWebViewActivity" );
			  if( home_fragment.webView == null ) {
				  backPressCloseHandler.onBackPressed();
				  return;
			  }
			 
			 
			if( home_fragment.webView.canGoBack() ) {
				home_fragment.webView.goBack();
				Logger.debug( "onBackPressed MyPageWebViewActivity goback" );
			}else {
				backPressCloseHandler.onBackPressed();
				Logger.debug( "onBackPressed MyPageWebViewActivity back" );
			}
		 }else if( NOW_FRAGMENT == PAY_WEB ) {
			 Logger.debug( "onBackPressed Pay_Web_Fragment" );
			 if(pay_fragment.webView  == null) {	  
				 backPressCloseHandler.onBackPressed();
				 return;
			 }
		 	if( pay_fragment.webView.canGoBack() ) {
		 		pay_fragment.webView.goBack();
		 		Logger.debug( "onBackPressed Pay_Web_Fragment goback" );
		 	}else {
		 		replaceFragment( HOME_WEB, null );
				Logger.debug( "onBackPressed Pay_Web_Fragment back" );
		 	}
		 }else if( NOW_FRAGMENT == SUB_WEB ) {
			 Logger.debug( "onBackPressed Sub_Web_Fragment" );
			 if(sub_fragment.webView  == null) {	  
				 backPressCloseHandler.onBackPressed();
				 return;
			 }
			if( sub_fragment.webView.canGoBack() ) {
				sub_fragment.webView.goBack();
				Logger.debug( "onBackPressed Sub_Web_Fragment goback" );
			}else {
				replaceFragment( HOME_WEB, null );
				Logger.debug( "onBackPressed Sub_Web_Fragment back" );
			}
		 }else {
			 backPressCloseHandler.onBackPressed();
		 }
	}
	  
	private LocationManager mLocationMgr;
	/**
	 * Updates are requested at most every 10,000 ms and after at least 10 m of movement; a fix
	 * 120,000 ms (two minutes) newer or older than another counts as stale.
	 */
	private static final int SECONDS_TO_UP = 10 * 1000;
	private static final int METERS_TO_UP = 10;
	private static final int MINUTES_TO_STALE = 2 * 1000 * 60;
	
	/**
	 * With location enabled, it prompts for settings if needed and registers the listener with
	 * GPS. It falls back to the network provider only when GPS has no last-known fix. The first
	 * fix is merged through getBestLocation and uploaded. With location disabled, it only removes
	 * updates from a manager created earlier.
	 */
	public void setUpdateLocation( boolean location ) {
		if( location ) {
			chkGpsService();
			
			Location currentLocation = null;
			mLocationMgr = (LocationManager) getSystemService(LOCATION_SERVICE);
			currentLocation = requestUpdatesFromProvider(LocationManager.GPS_PROVIDER, R.string.no_gps_support);
			if (currentLocation == null) {
				currentLocation = requestUpdatesFromProvider(LocationManager.NETWORK_PROVIDER, R.string.no_network_support);
			}
			if (currentLocation != null) {
				mLastLocation = getBestLocation(currentLocation, mLastLocation);
				mem_id = SharedPreference.getInstance(this).getString("mem_id");
				updateLoc( site_id, mem_id, ""+mLastLocation.getLatitude(), ""+mLastLocation.getLongitude());
			}
		}else {
			if(mLocationMgr != null) {
				mLocationMgr.removeUpdates(listener);
			}
		}
	}
	/**
	 * Fire-and-forget upload of one position; nothing is sent while the site or member id is
	 * empty, and the task's result and any exception are ignored.
	 */
	public void updateLoc( String site_id, String mem_id, String lat, String longi) {
		if( site_id.equals("") || mem_id.equals("") ) {
			return;
		}
		
		try {
			
			LocationSendTask task = new LocationSendTask( PammShopActivity.this, new VersionListener() {
				@Override
				public void onTransactionResult(String result, String info) {
				}
			});
			task.execute(new String[] { site_id, mem_id, lat, longi });
			
		}catch (Exception e) {
		}
	}
	
	private Location mLastLocation;
	/**
	 * Every fix from a registered provider replaces mLastLocation directly, without
	 * getBestLocation, and is uploaded using the member id currently in preferences.
	 */
	private final LocationListener listener = new LocationListener() {
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
		@Override
		public void onProviderEnabled(String provider) {
		}
		
		@Override
		public void onProviderDisabled(String provider) {
		}
		
		@Override
		public void onLocationChanged(Location location) {
			mLastLocation = location;
			Logger.debug("위치값 갱신 : " + mLastLocation.getLatitude() + ":" + mLastLocation.getLongitude());
			mem_id = SharedPreference.getInstance(PammShopActivity.this).getString("mem_id");
			updateLoc( site_id, mem_id, ""+mLastLocation.getLatitude(), ""+mLastLocation.getLongitude());
		}
	};
	
	private boolean chkGpsService() {
  	  
		// LOCATION_PROVIDERS_ALLOWED holds the names of the enabled providers; the dialog appears
		// only when neither "gps" nor "network" occurs in it.
		String gps = Settings.Secure.getString(getContentResolver(), Settings.System.LOCATION_PROVIDERS_ALLOWED);
		
		// GPS, 네트워크 둘 다 꺼져 있으면 설정 화면 안내
		if (!gps.matches(".*gps.*") && !gps.matches(".*network.*")) { 
	      AlertDialog.Builder gsDialog = new AlertDialog.Builder(this);
	      gsDialog.setTitle("위치 서비스 설정");
	      gsDialog.setMessage("무선 네트워크 사용, GPS 위성 사용을 체크하셔야 정확한 위치 서비스가 가능합니다.\n위치 서비스 기능을 설정하시겠습니까?");
	      // OK opens the system location settings; NO closes the dialog, and nothing is re-checked
	      // when the user returns.
	      gsDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	              // GPS설정 화면으로 이동
	              Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	              intent.addCategory(Intent.CATEGORY_DEFAULT);
	              startActivity(intent);
	          }
	      }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	              // GPS 설정 취소 때 선택한 액션
	              return;
	          }
	      }).create().show();
	  }
	  // Returns true whether or not the dialog was shown, so callers cannot learn the provider
	  // state from it.
	  return true;
	}
	
	/**
	 * Registers the shared listener only when the provider is enabled and returns that provider's
	 * last-known fix, which may be null even after a successful registration.
	 */
	private Location requestUpdatesFromProvider(final String provider, final int errorResId) {
	Location location = null;
		if (mLocationMgr.isProviderEnabled(provider)) {
			mLocationMgr.requestLocationUpdates(provider, SECONDS_TO_UP, METERS_TO_UP, listener);
			location = mLocationMgr.getLastKnownLocation(provider);
		}
		return location;
	}

	/** Determines whether one Location reading is better than the current Location fix
	 * @param newLocation  The new Location that you want to evaluate
	 * @param currentBestLocation  The current Location fix, to which you want to compare the new one
	 */
	protected Location getBestLocation(Location newLocation, Location currentBestLocation) {
		// Stale checks come first, then accuracy. For example, a fix three minutes newer
		// (timeDelta 180,000 > 120,000) wins outright. A fix 30 s newer, from the same provider,
		// with 50 m accuracy against 30 m (delta 20, less accurate but not over 200) is still
		// chosen by the last rule.
		if (currentBestLocation == null) {
			// 기존꺼 없다.
			return newLocation;
		}
		
		// Check whether the new location fix is newer or older
		long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
		boolean isNewerThanStale = timeDelta > MINUTES_TO_STALE  ? true : false;
		boolean isOlderThanStale = timeDelta < -MINUTES_TO_STALE  ? true : false;
		boolean isNewer = timeDelta > 0 ? true : false;
		
		// 새 위치가 훨씬 최신이면 채택
		if( isNewerThanStale ) { return newLocation; }
		
		// 새 위치가 훨씬 오래됐으면 폐기
		if( isOlderThanStale ) { return currentBestLocation; }
		
		
		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0 ? true : false;
		boolean isMoreAccurate = accuracyDelta < 0 ? true : false;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		
		
		// 새 위치가 더 정확하다.
		if( isMoreAccurate ) { return newLocation; }
		
		// 더 최신이고 덜 정확하지 않으면 채택
		if( isNewer && ! isLessAccurate ) { return newLocation; }
		
		// 더 최신이고 크게 부정확하지 않으며 provider가 같으면 채택
		boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), currentBestLocation.getProvider());
		if( isNewer && !isSignificantlyLessAccurate &&isFromSameProvider) { return newLocation; } 
		
		// 남겨
		return currentBestLocation;
	}
	
	/** * Checks whether two providers are the same */
	private boolean isSameProvider(String provider1, String provider2) {
		// Treats two null providers as equal and never calls equals on null.
		return provider1 == null ? provider2 == null : provider1.equals(provider2);
	}
	
	

	//====================== 프래그먼트 관련 ============================//
	public void replaceFragment( int idx, String url ) {
		// NOW_FRAGMENT is set before the transaction, so back handling and payment callbacks see
		// the new page even if the commit throws.
		NOW_FRAGMENT = idx;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	    switch ( idx ) {
			case HOME_WEB:
				// Home gets the shop id and device id on every switch, before it is attached.
				home_fragment.setInfo( shop_id, UUID_Create.getDeviceId(PammShopActivity.this) );
				try {
					transaction.replace( R.id.home_fragment, home_fragment );
					transaction.commit();
					transaction.show(home_fragment);
				} catch (Exception e) {
					Logger.error(e);
				}
				Logger.error("프레그먼트 교체 홈");

				// Visibility changes and page loads are posted to the UI thread because this
				// method is also called from task callbacks; a null URL keeps the page the
				// fragment already has.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(url != null) {
							home_fragment.loadUrl( url );
						}
						
						Logger.error("프레그먼트 교체 비지블");
						fragment_home.setVisibility(View.VISIBLE);
						fragment_pay.setVisibility(View.GONE);
						fragment_sub.setVisibility(View.GONE);
				    }
					
				 });
			    
			    
				break;
			case PAY_WEB:
			    // Unlike the home case, the pay and sub transactions are not wrapped in try, so a
			    // commit failure propagates to the caller.
			    transaction.replace( R.id.pay_fragment, pay_fragment );
			    transaction.commit();
			    transaction.show(pay_fragment);
			    
			    Logger.error("프레그먼트 교체 페이웹");
			    runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						if(url != null) {
							pay_fragment.loadUrl( url );
						}
						
						Logger.error("프레그먼트 교체 페이웹 비지블");
						fragment_home.setVisibility(View.GONE);
						fragment_pay.setVisibility(View.VISIBLE);
						fragment_sub.setVisibility(View.GONE);
					}
				});
				
				break;
			case SUB_WEB:
				 transaction.replace( R.id.sub_fragment, sub_fragment );
				 transaction.commit();
				 transaction.show(sub_fragment);
				 
				 Logger.error("프레그먼트 교체 서브웹");
				 runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(url != null) {
							sub_fragment.loadUrl( url );
						}
						
						Logger.error("프레그먼트 교체 서브웹 비지블");
						
						fragment_home.setVisibility(View.GONE);
						fragment_pay.setVisibility(View.GONE);
						fragment_sub.setVisibility(View.VISIBLE);
					}
				});
			    
				break;  
		}
	}
	//====================== 프래그먼트 관련 ============================//
	
	
	//========================================키보드 관련===================================//
	public void hideSoftKeyboard() {
		try {
			// Does nothing when no view has focus, since there is no window token to hide the
			// keyboard from.
			if(getCurrentFocus() != null) {

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} 
		} catch (Exception e) {

		}
	}
	//========================================키보드 관련===================================//
 
	
	//======================= 이미지 선택 ===============================//
	private final static int  INTENT_REQUEST_GET_IMAGES = 10;
	
	/**
	 * Item 0 opens GalleryActivity in gallery mode and item 1 in camera mode; Type is passed on as
	 * crop_type, and the result arrives in onActivityResult under INTENT_REQUEST_GET_IMAGES.
	 */
	public void startDialog(final String Type ) {
        String[] items = { "사진 선택", "사진 촬영" };
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setItems(items, new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent( PammShopActivity.this , GalleryActivity.class);
				if (which == 0) {
					i.putExtra("GO", "gallery");
				} else if (which == 1) {
					i.putExtra("GO", "camera");
				}
				i.putExtra("crop_type", Type);
				startActivityForResult( i, INTENT_REQUEST_GET_IMAGES );
			}
		});
		
		ab.create().show(); 
    } 

	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Logger.debug("PammShopActivity onActivityResult");
		Logger.debug("PammShopActivity onActivityResult loadImageUrl " + loadImageUrl);
		
		// A canceled result shows the toast for any request code; an OK result is only handled for
		// the image request.
		if (resultCode == RESULT_OK) {
			 
			if ( requestCode == INTENT_REQUEST_GET_IMAGES ) { 
			
			 
				// The "RESULE_IMAGE" extra must be a JSON object whose "datas" array holds objects
				// with "path" and "name"; bad JSON is logged and nothing is uploaded.
				String result_image = data.getStringExtra("RESULE_IMAGE");
				Logger.debug("인텐트로 받나? " + loadImageUrl);
				Logger.debug("인텐트로 받나? " + result_image);
				
				try {
					org.json.JSONObject jsonObject = new org.json.JSONObject( result_image );
					
					org.json.JSONArray datas = jsonObject.getJSONArray("datas");

					int size = datas.length();
					// The loading dialog opens before the uploads start, even when nativewebView
					// is null and no task is created.
					loadingHandler.sendEmptyMessage(PROGRESS_OPEN);
					
					for (int i = 0; i < size; i++) {
						String path = datas.getJSONObject(i).getString("path");
						String name = datas.getJSONObject(i).getString("name");
						
						if( nativewebView != null ) {
							UploadImageTask_Single task = new UploadImageTask_Single( PammShopActivity.this , nativewebView);
							// Each image becomes its own upload task with the target URL, file
							// path, name, index and total. For example, three images give index 0,
							// 1 and 2, each with size 3.
							task.execute(new String[] { loadImageUrl, path ,  name, ""+i, ""+size });
						}
					}
					
				} catch (JSONException e) {
					Logger.error(e);
				}
				
			}
 
		}else if(resultCode == RESULT_CANCELED){  
	        Toast.makeText(this, "작업을 취소하셨습니다.", Toast.LENGTH_SHORT).show();
	    }
	}
	
	//======================= 이미지 선택 ===============================//
	
	
	
	private ValueCallback<Uri> mUploadMessage;
	private final static int FILECHOOSER_RESULTCODE=100;  
	
	String loadImageUrl = "";
	/**
	 * Must be called before an image is picked, so that onActivityResult knows the upload URL and
	 * which WebView receives the result.
	 */
	public void getUrl( String url, WebView webView ) {
		loadImageUrl = url;
		Logger.debug( "갤러리 url값 받기 : " + loadImageUrl );
		nativewebView = webView;
	}
	
	@Override
	public void request(kwonObserver request) {
		
		Logger.debug( "PammShopActivity request 옵저버 받음" );
		// A "logout" notification runs WebLogout in the home WebView if it exists; other interface
		// names are ignored.
		if (request.getInterFace().equals("logout")) {

			if(home_fragment != null && home_fragment.webView != null) {
				home_fragment.webView.loadUrl("javascript:WebLogout()");
			}

		}


	}

	@Override
	public String requestWithResponse(kwonObserver observer) {
		
        // Answers "true" to "isrun" so other components can detect a live instance; any other
        // interface name gets null.
        if ( observer.getInterFace().equals( "isrun" )) {
        	Logger.debug( "isrun 받앗음!! " + site_id );
        	return "true";
        }
		return null;
	}
	
}
