/*
 * Extends the shared WebView setup so a payment page can report that it has finished. It registers
 * a bridge named "pammApp" that carries every DefaultObject method plus finishlink. finishlink
 * moves to the UI thread and passes the url to the hosting activity. The activity then either
 * swaps in its home web fragment or runs its pay-finish handling.
 */
package com.teltetec.pammv2_beefhome;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.pammv2_beefhome.util.WebViewSetting;

public class FinishWebViewSetting extends WebViewSetting {

	private Context context;
	private WebView view;

	public FinishWebViewSetting(Context context, WebView view) {
		super(context, view);
		this.context = context;
		this.view = view;
	}

	@Override
	public WebView setting() {
		// The bridge is added through the first super.setting() call, and the result of a second
		// call is returned.
		super.setting().addJavascriptInterface(setPay(), "pammApp");
		return super.setting();
	}

	private Object setPay(){
		return new DefaultObject(context, view){		
			@JavascriptInterface
			public void finishlink(final String url){
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logger.error("@JavascriptInterface FinishWebViewSetting finish link!!"+url);
						// Hosts are checked in this order; a context of none of the four types
						// only logs.
						if(context instanceof PammShopActivity){
							Logger.error("FinishWebViewSetting finish link!  PammShopActivity!!!");
							((PammShopActivity)context).replaceFragment(PammShopActivity.HOME_WEB,url);
						}else if(context instanceof WebViewActivity){
							Logger.error("FinishWebViewSetting finish link!  WebViewActivity!");
							((WebViewActivity)context).onPayFinish(url);
						}else if(context instanceof PopUpWebActivity){
							Logger.error("FinishWebViewSetting finish link!  PopUpWebActivity!");
							((PopUpWebActivity)context).onPayFinish(url);
						}else if(context instanceof MyPageWebViewActivity){
							Logger.error("FinishWebViewSetting finish link!  MyPageWebViewActivity!");
							((MyPageWebViewActivity)context).onPayFinish(url);
						}else{
							Logger.error("FinishWebViewSetting finish link!  Nothing!");
						}
					}
				});
			}
		};
	}
}
