/*
 * Bridges a page running in a WebView to the app: once an instance is registered on the WebView,
 * the page's script can call each @JavascriptInterface method to read or write app state. Three
 * stores back these calls. The first is the shared preferences, under the keys "AUTO",
 * "PammLoginStat" and "mem_id". The second is the WebViewSetting picked by the constructor, which
 * holds location, shop id, registration id, site and device ids, and upload urls. The third is the
 * hosting activity, which receives upload requests. Bridge calls arrive on a WebView background
 * thread, so setLocation and getUploadedFilename post their work to the UI thread. Login and
 * logout reported by the page go through processWebLogin.
 */
package com.teltetec.pammv2_beefhome;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dranorio.kwonutils.etc.UUID_Create;
import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.preference.SharedPreference;
import com.teltetec.listener.ListResultListener;
import com.teltetec.pammv2_beefhome.util.InfomationDelete;
import com.teltetec.pammv2_beefhome.util.WebViewSetting;
import com.teltetec.task.PammWebLoginTask;

import java.util.ArrayList;
import java.util.List;

public class DefaultObject {
	
	private Context context;
	private WebView webView;
	/**
	 * The same object as the matching fragment's setting field; most bridge methods read it, so it
	 * must be non-null before the page calls them.
	 */
	private WebViewSetting setting;

	public DefaultObject(){}
	public DefaultObject(Context context, WebView webView){
		super();
		this.context = context;
		// For each of the four host activity types, tests home_fragment, then pay_fragment, then
		// sub_fragment, and takes the setting of the first one whose context field is this same
		// object. If the context is none of these activities or no fragment matches, setting stays
		// null.
		if(context instanceof PammShopActivity)
		{
			if(context == ((PammShopActivity)context).home_fragment.context)
			{
				this.setting = ((PammShopActivity)context).home_fragment.setting;
			}
			else if(context == ((PammShopActivity)context).pay_fragment.context)
			{
				this.setting = ((PammShopActivity)context).pay_fragment.setting;
			}
			else if(context == ((PammShopActivity)context).sub_fragment.context)
			{
				this.setting = ((PammShopActivity)context).sub_fragment.setting;
			}
		}
		else if(context instanceof WebViewActivity)
		{
			if(context == ((WebViewActivity)context).home_fragment.context)
			{
				this.setting = ((WebViewActivity)context).home_fragment.setting;
			}
			else if(context == ((WebViewActivity)context).pay_fragment.context)
			{
				this.setting = ((WebViewActivity)context).pay_fragment.setting;
			}
			else if(context == ((WebViewActivity)context).sub_fragment.context)
			{
				this.setting = ((WebViewActivity)context).sub_fragment.setting;
			}
		}
		else if(context instanceof PopUpWebActivity)
		{
			if(context == ((PopUpWebActivity)context).home_fragment.context)
			{
				this.setting = ((PopUpWebActivity)context).home_fragment.setting;
			}
			else if(context == ((PopUpWebActivity)context).pay_fragment.context)
			{
				this.setting = ((PopUpWebActivity)context).pay_fragment.setting;
			}
			else if(context == ((PopUpWebActivity)context).sub_fragment.context)
			{
				this.setting = ((PopUpWebActivity)context).sub_fragment.setting;
			}
		}
		else if(context instanceof MyPageWebViewActivity)
		{
			if(context == ((MyPageWebViewActivity)context).home_fragment.context)
			{
				this.setting = ((MyPageWebViewActivity)context).home_fragment.setting;
			}
			else if(context == ((MyPageWebViewActivity)context).pay_fragment.context)
			{
				this.setting = ((MyPageWebViewActivity)context).pay_fragment.setting;
			}
			else if(context == ((MyPageWebViewActivity)context).sub_fragment.context)
			{
				this.setting = ((MyPageWebViewActivity)context).sub_fragment.setting;
			}
		}
		this.webView = webView;
	}

	@JavascriptInterface
	public String GetDeviceOS(){
		Logger.debug("@JavascriptInterface GetDeviceOS");
		return "android";
	}

	@JavascriptInterface
	public String getLocation(String id){
		Logger.debug("@JavascriptInterface getLocation : " + id);
		// Joins the id and the last known coordinates with '$', e.g. id "a1" at 37.5, 127.0 gives
		// "a1$37.5$127.0"; mLastLocation must already be set.
		return id+"$"+setting.mLastLocation.getLatitude()+"$"+setting.mLastLocation.getLongitude();
	}

	@JavascriptInterface
	public void setLocation(final boolean value){
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setting.setUpdateLocation(value);
				Logger.debug("@JavascriptInterface setLocation : " + value);
			}
		});
	}

	@JavascriptInterface
	public void setLocation(final boolean value, final String site_id, final String mem_id){
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setting.setUpdateLocation(value);
				Logger.debug("@JavascriptInterface setLocation : " + value);
			}
		});
	}

	@JavascriptInterface
	public String shopId(){
		Logger.debug("@JavascriptInterface shopId : " + setting.shop_id);
		return setting.shop_id;
	}

	@JavascriptInterface
	public String getResigterKey(){
		Logger.debug("@JavascriptInterface getResigterKey : "+setting.regid);
		return setting.regid;
	}

	@JavascriptInterface
	public void SetToast(String str){
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@JavascriptInterface
	public void SetAutoLogin(boolean isAuto){
		Logger.debug("@JavascriptInterface SetAutoLogin "+ isAuto);
		// "AUTO" is also written by GetLogOn_State and read by GetAutoLogin and SetLogOn_State.
		SharedPreference.getInstance(context).putBoolean("AUTO", isAuto);
	}

	@JavascriptInterface
	public void setPammLoginStat(boolean isOn){
		Logger.debug("@JavascriptInterface setPammLoginStat "+ isOn);
		// The same flag is cleared by processWebLogin on logout and read by getPammLoginStat. The
		// home fragment's onResume also reads it to choose between the page's WebLogin and
		// WebLogout.
		SharedPreference.getInstance(context).putBoolean("PammLoginStat", isOn);
	}


	@JavascriptInterface
	public void SetMemId(String memId){
		Logger.debug("@JavascriptInterface SetMemId " + memId);
		// GetMemId reads this value, and the home fragment passes it to the page's WebLogin on
		// resume.
		SharedPreference.getInstance(context).putString("mem_id", memId);
	}

	@JavascriptInterface
	public boolean GetAutoLogin(){
		Logger.debug("@JavascriptInterface GetAutoLogin"+SharedPreference.getInstance(context).getBoolean("AUTO"));
		return SharedPreference.getInstance(context).getBoolean("AUTO");
	}

	@JavascriptInterface
	public String GetMemId(){
		Logger.debug("@JavascriptInterface GetMemId 작동"+ SharedPreference.getInstance(context).getString("mem_id"));
		return SharedPreference.getInstance(context).getString("mem_id");
	}

	@JavascriptInterface
	public void webLogin(boolean isLogin, String id){
		Logger.debug("@JavascriptInterface @#$ webLogin isLogin "+ isLogin);
		Logger.debug("@JavascriptInterface @#$ webLogin id "+ id);
		// true starts the login task and false runs the local logout; see processWebLogin.
		processWebLogin(isLogin, id);
	}


	@JavascriptInterface
	public void goMessenger(String site_id){
		Logger.debug("@JavascriptInterface goMessenger "+ site_id);
	}

	@JavascriptInterface
	public void favSiteToGo(String site_id){
		Logger.debug("@JavascriptInterface favSiteToGo " + site_id);
	}

	@JavascriptInterface
	public void favoriteToGo(String prdt_idx){
		Logger.debug("@JavascriptInterface favoriteToGo " + prdt_idx);
	}

	@JavascriptInterface
	public void GetLogOn_State(boolean state){
		Logger.debug("@JavascriptInterface GetLogOn_State " + state);
		// Going by the code, this writes the page's state into the same "AUTO" flag that
		// SetAutoLogin sets.
		SharedPreference.getInstance(context).putBoolean("AUTO", state);
	}

	@JavascriptInterface
	public void pammlink(String url){
		// Hands the url to whatever activity handles ACTION_VIEW. A parse or start failure, such
		// as no matching activity, is logged and not passed back to the page.
		try{
			Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(in);
		}catch(Exception e){
			Logger.error(e);
		}
	}

	@JavascriptInterface
	public boolean SetLogOn_State(){
		Logger.debug("@JavascriptInterface SetLogOn_State " + SharedPreference.getInstance(context).getBoolean("AUTO"));
		// Reads "AUTO" with true as the default, so a device that never stored the flag reports
		// auto-login as on.
		return SharedPreference.getInstance(context).getBoolean("AUTO",true);
	}
	@JavascriptInterface
	public boolean getPammLoginStat()
	{
		Logger.debug("@JavascriptInterface getPammLoginStat " + SharedPreference.getInstance(context).getBoolean("PammLoginStat",false));
		// Defaults to false when the page never set the flag.
		return SharedPreference.getInstance(context).getBoolean("PammLoginStat",false);
	}

	@JavascriptInterface
	public boolean CallBack(){		
		Logger.debug("@JavascriptInterface CallBack Method");
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = context.getPackageManager();
		// Lists the launcher activities of installed apps; the callback app counts as installed if
		// any of them has its package name, compared ignoring case.
		List<ResolveInfo> installedApps = pm.queryIntentActivities(mainIntent, 0);
		boolean isPamm = false;
		for (ResolveInfo ai : installedApps) {
			Log.d("tag", ai.activityInfo.packageName);
			if("com.teltetec.pamm_callback".equalsIgnoreCase(ai.activityInfo.packageName)){					 
				isPamm = true;
			}
		}
		// Starts the callback app's IntroActivity with this app's shop id, package name and
		// registration id as extras; FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance
		// forward instead of stacking a new one.
		if(isPamm){
			ComponentName compName = new ComponentName("com.teltetec.pamm_callback", "com.teltetec.pamm_callback.IntroActivity"); 
			Intent callbackIntent = new Intent(Intent.ACTION_MAIN);
			callbackIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			callbackIntent.setComponent(compName);
			callbackIntent.putExtra("siteid", setting.shop_id);
			callbackIntent.putExtra("package", context.getPackageName());
			callbackIntent.putExtra("regid", setting.regid);
			callbackIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(callbackIntent);
		}else{
			Toast.makeText(context, "콜백 앱을 설치해야 이용 가능합니다.", Toast.LENGTH_SHORT).show();
			AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);                 
			customBuilder.setTitle("안내").setMessage("콜백 앱을 다운 받아 주세요!")
			.setNegativeButton("취소",new DialogInterface.OnClickListener() {         
				@Override                                                           
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();                                                    
				}                                                             
			}).setPositiveButton("확인",new DialogInterface.OnClickListener() {         
				@Override                                                           
				public void onClick(DialogInterface dialog, int which) {                                                          
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.teltetec.pamm_callback"));
					context.startActivity(intent);
					dialog.dismiss();  
				}
			});
			Dialog dialog = customBuilder.create();
			// Both settings keep the back key and outside touches from dismissing the dialog, so
			// the user must pick one of the two buttons.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		// Returns true whether or not the callback app was found.
		return true;
	}

	@JavascriptInterface
	public String dvicRead(){
		Logger.debug("@JavascriptInterface dvicRead");
		// The page gets whatever id UUID_Create.getDeviceId yields for this context.
		return UUID_Create.getDeviceId(context);
	}

	@JavascriptInterface
	public Location getLocation(){
		// Returns the setting's Location object itself, not a formatted string like
		// getLocation(String).
		return setting.mLastLocation;
	}

	@JavascriptInterface
	public String getName() {
		// Stays "" if no account has type "com.google" or the account query throws; an exception
		// stops the scan and returns the name found so far.
		String name = "";
		try {
			AccountManager manager = AccountManager.get(context);
			Account[] accounts = manager.getAccounts();
			int count = accounts.length;
			// The scan continues after a match, so with several accounts of type "com.google" the
			// last one's name is returned.
			for(int i = 0; i < count; i++){
				Account account = accounts[i];
				if(account.type.equals("com.google")) 
					name = account.name;
			}
		} catch (Exception e) {
		}        
		return name;
	}

	@JavascriptInterface
	public void setMultiFileUpload(java.lang.String loadImageUrls)
	{
		Logger.debug("setMultiFileUpload 01");
		Logger.debug("setMultiFileUpload : "+ loadImageUrls);
		// Stores the urls on the setting first, then passes the same string and this WebView to
		// the hosting activity's getUrl. A context of another type skips that step.
		setting.loadImageUrl = loadImageUrls;
		if(context instanceof PammShopActivity){
			((PammShopActivity)context).getUrl(setting.loadImageUrl, webView);
		}else if(context instanceof WebViewActivity){
			((WebViewActivity)context).getUrl(setting.loadImageUrl, webView);
		}else if(context instanceof PopUpWebActivity){
			((PopUpWebActivity)context).getUrl(setting.loadImageUrl, webView);
		}else if(context instanceof MyPageWebViewActivity){
			((MyPageWebViewActivity)context).getUrl(setting.loadImageUrl, webView);
		}
		// "0" is the type used when the page gives none; the two-argument overload passes the
		// page's Type instead.
		setting.startDialog("0");
	}

	@JavascriptInterface
	public void setMultiFileUpload(java.lang.String loadImageUrls, java.lang.String Type)
	{
		Logger.debug("setMultiFileUpload 02");
		Logger.debug("setMultiFileUpload : "+ loadImageUrls+": tytpe "+ Type);
		setting.loadImageUrl = loadImageUrls;
		if(context instanceof PammShopActivity){
			((PammShopActivity)context).getUrl(setting.loadImageUrl, webView);
		}else if(context instanceof WebViewActivity){
			((WebViewActivity)context).getUrl(setting.loadImageUrl, webView);
		}else if(context instanceof PopUpWebActivity){
			((PopUpWebActivity)context).getUrl(setting.loadImageUrl, webView);
		}else if(context instanceof MyPageWebViewActivity){
			((MyPageWebViewActivity)context).getUrl(setting.loadImageUrl, webView);
		}
		setting.startDialog(Type);
	}

	@JavascriptInterface
	public String getUploadedFilename()
	{
		// WebView calls must run on the UI thread, so the script call is posted. The page's
		// getUploadedFilename('') runs later, while this method returns "" at once.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:getUploadedFilename('')");
			}
		});
		return "";
	}

	private void processWebLogin(boolean isLogin, String id){
		if(isLogin){	
			// The result listener is empty, so nothing in this class reacts to the login outcome.
			PammWebLoginTask loginTask = new PammWebLoginTask(context, new ListResultListener() {
				@Override
				public void onTransactionResult(String result, String resultmsg, ArrayList<Object> listvalues) {
				}
			});
			// Arguments in order: the page's id, then the device and site ids held by the
			// WebViewSetting.
			loginTask.execute(id, setting.dvic_id, setting.site_id);		
		}else{
			// Clears the stored flag first, so the home fragment's next onResume calls the page's
			// WebLogout. It then removes stored information through InfomationDelete and
			// broadcasts the logout action.
			SharedPreference.getInstance(context).putBoolean("PammLoginStat", false);
			InfomationDelete delete = new InfomationDelete(context);
			delete.removeAll(true);
			Intent br = new Intent("com.baro.service.broadcast.permission.BR_LOGOUT");
			context.sendBroadcast(br);
		}
	}
}
