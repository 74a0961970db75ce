/*
 * Holds the payment WebView in a fragment and sets it up through FinishWebViewSetting. A URL given
 * to loadUrl is stored first. It loads at once if the view exists, or from onCreateView once the
 * view is built. onDestroyView clears the WebView and drops it.
 */
package com.teltetec.pammv2_beefhome;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dranorio.kwonutils.dialog.MyProgressDialog;
import com.dranorio.kwonutils.log.Logger;
import com.teltetec.pammv2_beefhome.util.WebViewSetting;

public class Pay_Web_Fragment extends Fragment{
	
	public WebView webView;
	public WebViewSetting setting;
	public Context context;
	private MyProgressDialog dialog;
	private ProgressBar progressBar;
	
	
	/**
	 * Starts empty, so a view built before any loadUrl call loads "".
	 */
	private String url = "";
	private View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_main_webview_pay, container, false);
		Logger.debug("Pay_Web_Fragment onCreateView");
		context = container.getContext();
		webView = (WebView) v.findViewById(R.id.webView_pay);		
		webSetting();
		//파라미터로 받은 url load
		if (webView != null) {
			webView.loadUrl(url);
		} else {
			Logger.debug("웹뷰가 NULL");
		}
		
		return v;
	}
	
	@Override
	public void onDestroyView() {
		if (webView != null) {
			webView.clearCache(true);
			webView.clearHistory();
			// With the field null, later loadUrl calls only store the URL, and
			// MyPageWebViewActivity's back handling ignores this fragment until the view is
			// rebuilt.
			webView = null;
		}		
		super.onDestroyView();
	}
	
	// fragment를 재사용하므 부모를 등록 및 WebViewClient 세팅을 통해 jsInterface 등록.
	private void webSetting () {
		//WebView 처리화면
		if (webView != null) {
			setting = new FinishWebViewSetting(context, webView);
			// Keeps the WebView that setting() returns, which replaces the one found in the
			// layout.
			webView = setting.setting();
		}
	}
	
	// jsInterface 요청으로 설정된 url load
	public void loadUrl(String url){
		// Storing first means a URL sent before the view is created, or after it is destroyed, is
		// loaded by the next onCreateView.
		this.url = url;
		Logger.error("Pay_Web_Fragment loadUrl : " + url);
		if(webView != null){
			webView.loadUrl(url);
		}else {
			Logger.error("Pay_Web_Fragment 웹뷰가 NULL");
		}
	}


}
