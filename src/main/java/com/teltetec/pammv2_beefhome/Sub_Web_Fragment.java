/*
 * Shows one WebView set up by SubWebViewSetting and loads the url last given to loadUrl. loadUrl
 * may be called before the view exists: it then only stores the url, and onCreateView loads that
 * stored value once the WebView is created. onDestroyView drops the WebView, so later calls again
 * only store.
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

public class Sub_Web_Fragment extends Fragment
{
    /**
     * Public so the host activity can read webView for back navigation and payment scripts.
     */
    public WebViewSetting setting;
    public WebView webView;
    public Context context;

    private View v;
    private MyProgressDialog dialog;

    /**
     * Last url requested; onCreateView loads it, so a url set before the view exists is not lost.
     */
    private String url = "";

    private ProgressBar progressBar;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.activity_main_webview, container, false);
        Logger.debug("Sub_Web_Fragment onCreateView");
        // The container's context is passed to SubWebViewSetting, whose finishlink casts it to
        // Activity.
        context = container.getContext();

        webView = (WebView) v.findViewById(R.id.webView);

        webSetting();
        if(webView !=null){
            webView.loadUrl(url);
        }
        else
        {
            Logger.debug("웹뷰가 NULL");
        }

        return v;
    }



    @Override
    public void onDestroyView()
    {
        if (webView != null) {
            // Cache and history are cleared before dropping the reference; with webView null,
            // later loadUrl calls only store the url.
            webView.clearCache(true);
            webView.clearHistory();
            webView = null;
        }
        super.onDestroyView();
    }

    private void webSetting() {

        if (webView != null)
        {

            setting=new SubWebViewSetting(context, this.webView);
            // webView is replaced by the view that setting() returns, which has the pammApp object
            // added.
            webView=setting.setting();

        }
    }
    public void loadUrl(String url)
    {
        this.url = url;
        Logger.error("Sub_Web_Fragment loadUrl : " + url);
        if(webView!=null)
        {
            webView.loadUrl(url);
        }
        else
        {
            Logger.error("Sub_Web_Fragment 웹뷰가 NULL");
        }

    }

}
