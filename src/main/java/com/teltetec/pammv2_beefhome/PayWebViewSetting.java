/*
 * Extends the base WebView setup with a "pammApp" JavaScript object whose three methods let a page
 * switch the hosting activity's fragments or end a payment. Each call is moved to the UI thread,
 * then checked against four activity types in turn. sublink opens the sub fragment and paylink
 * opens the pay fragment. finishlink sends PammShopActivity back to home, while the other three
 * activity types get onPayFinish. With a context of none of these types, sublink and paylink have
 * no effect.
 */
package com.teltetec.pammv2_beefhome;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.pammv2_beefhome.util.WebViewSetting;

public class PayWebViewSetting extends WebViewSetting{
	
	/**
	 * Must be an Activity, because every bridge method casts it to call runOnUiThread.
	 */
	private Context context;
	private WebView view;

	public PayWebViewSetting(Context context, WebView mWebView) {
		super(context, mWebView);
		this.context = context;
		this.view = mWebView;
		Logger.debug("PayWebViewSetting");
	}
	
	@Override
	public WebView setting() {
		// Pages in this WebView reach the object as window.pammApp; the WebView returned comes
		// from a second super.setting() call.
		super.setting().addJavascriptInterface(setPay(), "pammApp");
		Logger.debug("PayWebViewSetting setting");
		return super.setting();
	}
	
	private Object setPay(){
		// Built on DefaultObject with the same context and view; only methods marked
		// @JavascriptInterface can be called from page script.
		return new DefaultObject(context, view) {
			
			// WebView invokes bridge methods on a background thread, so each one posts its work to
			// the UI thread before touching fragments.
			@JavascriptInterface
			public void sublink(final String url){
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Logger.debug("@JavascriptInterface PayWebViewSetting 서브링크 :" + url);
						// With a MyPageWebViewActivity context, sublink(url) ends in
						// replaceFragment(SUB_WEB, url), which shows the sub container and loads
						// the URL there.
						if (context instanceof PammShopActivity) {
							Logger.debug("PayWebViewSetting sublink PammShopActivity");
							((PammShopActivity)context).replaceFragment(PammShopActivity.SUB_WEB, url);
						}else if (context instanceof WebViewActivity) {
							Logger.debug("PayWebViewSetting sublink WebViewActivity");
							((WebViewActivity)context).replaceFragment(WebViewActivity.SUB_WEB, url);
						}else if (context instanceof PopUpWebActivity) {
							Logger.debug("PayWebViewSetting sublink PopUpWebActivity");
							((PopUpWebActivity)context).replaceFragment(PopUpWebActivity.SUB_WEB, url);
						}else if (context instanceof MyPageWebViewActivity) {
							Logger.debug("PayWebViewSetting sublink MyPageWebViewActivity");
							((MyPageWebViewActivity)context).replaceFragment(MyPageWebViewActivity.SUB_WEB, url);
						}
					}
				});
			}
			
			@JavascriptInterface
			public void paylink(final String url){
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Each branch passes that activity's own PAY_WEB code, so the URL is
						// delivered to its pay fragment.
						if (context instanceof PammShopActivity) {
							Logger.debug("@JavascriptInterface PayWebViewSetting paylink PammShopActivity");
							((PammShopActivity)context).replaceFragment(PammShopActivity.PAY_WEB, url);
						}else if (context instanceof WebViewActivity) {
							Logger.debug("@JavascriptInterface PayWebViewSetting paylink WebViewActivity");
							((WebViewActivity)context).replaceFragment(WebViewActivity.PAY_WEB, url);
						}else if (context instanceof PopUpWebActivity) {
							Logger.debug("@JavascriptInterface PayWebViewSetting paylink PopUpWebActivity");
							((PopUpWebActivity)context).replaceFragment(PopUpWebActivity.PAY_WEB, url);
						}else if (context instanceof MyPageWebViewActivity) {
							Logger.debug("@JavascriptInterface PayWebViewSetting paylink MyPageWebViewActivity");
							((MyPageWebViewActivity)context).replaceFragment(MyPageWebViewActivity.PAY_WEB, url);
						}
					}
				});
			}
			
			@JavascriptInterface
			public void finishlink(final String url){
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Logger.error("@JavascriptInterface FinishWebViewSetting finish link!! 펜결제때에 여기 붙인다 "+ url);
						// Only PammShopActivity stays open and returns home with the URL. The
						// others call onPayFinish, which in MyPageWebViewActivity posts
						// "payfinish" to the observer and finishes.
						if (context instanceof PammShopActivity) {
							Logger.error("FinishWebViewSetting finish link!  PammShopActivity!!!");
							((PammShopActivity)context).replaceFragment(PammShopActivity.HOME_WEB, url);
						}else if (context instanceof WebViewActivity) {
							Logger.error("FinishWebViewSetting finish link!  WebViewActivity!");
							((WebViewActivity)context).onPayFinish(url);
						}else if (context instanceof PopUpWebActivity) {
							Logger.error("FinishWebViewSetting finish link!  PopUpWebActivity!");
							((PopUpWebActivity)context).onPayFinish(url);
						}else if (context instanceof MyPageWebViewActivity) {
							Logger.error("FinishWebViewSetting finish link!  MyPageWebViewActivity!");
							((MyPageWebViewActivity)context).onPayFinish(url);
						}else {
							// An unmatched context is only logged.
							Logger.error("FinishWebViewSetting finish link!  Nothing!");
						}
					}
				});
			}
		};
	}

}
