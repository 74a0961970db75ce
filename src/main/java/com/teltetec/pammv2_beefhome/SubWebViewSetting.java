/*
 * Configures a WebView through WebViewSetting and adds a script object named pammApp. Through it a
 * sub page can read the device OS and ask its host activity to return to the home page with a
 * given url.
 */
package com.teltetec.pammv2_beefhome;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.pammv2_beefhome.util.WebViewSetting;

public class SubWebViewSetting extends WebViewSetting
{
    private Context context;
    private WebView view;

    /**
     * Keeps the context and view for the script object; finishlink casts the context to Activity,
     * so it must be one.
     */
    public SubWebViewSetting(Context nowContext, WebView webView) {
        super(nowContext, webView);
        this.context = nowContext;
        this.view = webView;
    }

    @Override
    public WebView setting() {
        // Registers the object under "pammApp" so page script can call pammApp.finishlink(url);
        // the WebView returned comes from a second super.setting() call.
        super.setting().addJavascriptInterface(setPay(), "pammApp");
        return super.setting();
    }

    private Object setPay()
    {

        return new DefaultObject(context, view)
        {

            // Script calls arrive on a WebView thread, so the switch is posted to the UI thread.
            // Each known host type is switched to its HOME_WEB page loading url; any other context
            // is ignored.
            @JavascriptInterface
            public void finishlink(final String url)
            {
                ((Activity) SubWebViewSetting.this.context).runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        if (SubWebViewSetting.this.context instanceof PammShopActivity)
                        {
                            Logger.debug("SubWebViewSetting finishlink PammShopActivity");
                            ((PammShopActivity) SubWebViewSetting.this.context).replaceFragment(PammShopActivity.HOME_WEB, url);
                        }
                        else if(SubWebViewSetting.this.context instanceof WebViewActivity)
                        {
                            Logger.debug("SubWebViewSetting finishlink WebViewActivity");
                            ((WebViewActivity) SubWebViewSetting.this.context).replaceFragment(WebViewActivity.HOME_WEB, url);
                        }
                        else if(SubWebViewSetting.this.context instanceof PopUpWebActivity)
                        {
                            Logger.debug("SubWebViewSetting finishlink PopUpWebActivity");
                            ((PopUpWebActivity) SubWebViewSetting.this.context).replaceFragment(PopUpWebActivity.HOME_WEB, url);
                        }
                        else if(SubWebViewSetting.this.context instanceof MyPageWebViewActivity)
                        {
                            Logger.debug("SubWebViewSetting finishlink MyPageWebViewActivity");
                            ((MyPageWebViewActivity) SubWebViewSetting.this.context).replaceFragment(MyPageWebViewActivity.HOME_WEB, url);
                        }
                    }
                });
            }

            @JavascriptInterface
            @Override
            public String GetDeviceOS()
            {
                return "android";
            }
        };
    }
}
