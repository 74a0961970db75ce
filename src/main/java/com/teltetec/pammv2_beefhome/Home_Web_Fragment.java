/*
 * Hosts one WebView, configured through PayWebViewSetting, that loads the url given to loadUrl and
 * is told on each resume whether the user is logged in. setInfo supplies the site and device ids,
 * and webSetting copies them into the setting when the view is created. They must therefore be set
 * before then to reach it. Calling loadUrl before the view exists only stores the url, which
 * onCreateView then loads.
 */
package com.teltetec.pammv2_beefhome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.preference.SharedPreference;
import com.teltetec.pammv2_beefhome.util.WebViewSetting;

public class Home_Web_Fragment extends Fragment {
	private View v;
	public WebView webView;
	public Context context;
	private String url = "";
	public WebViewSetting setting;
	public String site_id, dvic_id;
	public boolean flagLogout = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_main_webview, container, false);
		// The context comes from the container, so the fragment must be added into a parent view.
		context = container.getContext();
		webView = (WebView) v.findViewById(R.id.webView);
		webSetting();
		if(webView != null){
			webView.loadUrl(url);
			Logger.debug("MyPageWebViewActivity oncreateview load : "+ url);
		}else{
			Logger.debug("MyPageWebViewActivity oncreateview 웹뷰가 NULL");
		}
		return v;
	}
	
	@Override
	public void onResume() {
		Logger.debug("MyPageWebViewActivity onResume");
		// Reads the flag set by the bridge's setPammLoginStat and cleared on logout. true runs the
		// page's WebLogin with the stored member id; false runs WebLogout.
		if(SharedPreference.getInstance(context).getBoolean("PammLoginStat", false)){
			Logger.debug("MyPageWebViewActivity onResume true");
			webView.loadUrl("javascript:WebLogin('"+SharedPreference.getInstance(context).getString("mem_id") +"')");
		}else{
			Logger.debug("MyPageWebViewActivity onResume false");
			webView.loadUrl("javascript:WebLogout()");
		}
		super.onResume();
	}
	
	public void setInfo(String site_id, String dvic_id) {
		this.site_id = site_id;
		this.dvic_id = dvic_id;
		setLoadingImg();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	private void webSetting(){
		if(webView != null){
			setting = new PayWebViewSetting(context, webView);
			setting.setSiteId(site_id);
			setting.setDvicId(dvic_id);
			webView = setting.setting();
		}

		setLoadingImg();
	}

	public void loadUrl(String url){
		this.url = url;
		Logger.error("MyPageWebViewActivity loadUrl! : "+ url);
		if(webView != null){
			webView.loadUrl(url);
			Logger.debug("MyPageWebViewActivity loadUrl! 하고 옵저버 쏨");
		}else{
			Logger.error("MyPageWebViewActivity 웹뷰가 NULL!");
		}
	}

	@SuppressLint("NewApi")
	public void setLoadingImg() {
		// The loading drawable is set as background only when a site id is known and the view
		// exists; setInfo calls this again so an id given later still applies.
		if(site_id != null){
			if(webView != null){
				Logger.debug("로딩 이미지 체크");
				context.getPackageManager();
				webView.setBackgroundResource(R.drawable.loading);
			}
		}
	}
}
