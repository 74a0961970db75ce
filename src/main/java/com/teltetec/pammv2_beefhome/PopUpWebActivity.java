/*
 * Hosts a popup screen of three web pages (home, pay and sub), each a fragment in its own
 * container, and shows one at a time. onCreate builds the fragments and gives the intent's url to
 * the home page. replaceFragment switches pages and records the current one in NOW_FRAGMENT, which
 * back handling and payment return links both read. Payment apps return through onNewIntent, which
 * calls script functions in the pay page. Picked images return through onActivityResult, which
 * uploads each file to the url and WebView stored earlier by getUrl, while loadingHandler opens
 * and closes the loading dialog.
 */
package com.teltetec.pammv2_beefhome;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.dranorio.kwonutils.etc.UUID_Create;
import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.observer.kwonObserverGenerator;
import com.teltetec.pammv2_beefhome.util.CustomProgressDialog;
import com.teltetec.pammv2_beefhome.util.UploadImageTask_Single;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopUpWebActivity extends BaseFragmentActivity
{
    /**
     * Request code checked in onActivityResult; a picker must be started with 10 for its result to
     * be uploaded.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 10;
    /**
     * Holds HOME_WEB, PAY_WEB or SUB_WEB as last passed to replaceFragment; onBackPressed and
     * onNewIntent branch on it.
     */
    public int NOW_FRAGMENT;
    public final static int HOME_WEB = 11;
    public final static int PAY_WEB = 22;
    public final static int SUB_WEB = 33;

    public LinearLayout fragment_home;
    public LinearLayout fragment_pay;
    public LinearLayout fragment_sub;

    private CustomProgressDialog loadingDialog;

    /**
     * Upload target set by getUrl together with nativewebView; onActivityResult uses both for
     * every picked image.
     */
    String loadImageUrl = "";
    /**
     * Site id from the launch intent, passed with the device id to the home fragment each time it
     * is shown.
     */
    String site_id = "";

    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with reportActivityStop in onStop so the visit is counted from start to stop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    public Home_Web_Fragment home_fragment;
    public Pay_Web_Fragment pay_fragment;
    public Sub_Web_Fragment sub_fragment;

    TextView title;

    public  WebView nativewebView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        // Created once and reused by every replaceFragment call, so each fragment keeps its
        // WebView and history across switches.
        home_fragment = new Home_Web_Fragment();
        pay_fragment = new Pay_Web_Fragment();
        sub_fragment = new Sub_Web_Fragment();

        getWindow().setWindowAnimations(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loadingDialog = new CustomProgressDialog(this);
        } else {
            loadingDialog = new CustomProgressDialog(this);
        }

        // Title and containers are looked up before intentProcess, which writes the title and
        // shows the home container.
        title = (TextView) findViewById(R.id.header_title);
        fragment_home=(LinearLayout)findViewById(R.id.home_fragment2);
        fragment_pay=(LinearLayout)findViewById(R.id.pay_fragment2);
        fragment_sub=(LinearLayout)findViewById(R.id.sub_fragment2);

        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        intentProcess();
    }

    private void intentProcess()
    {
        // name, site_id and url come from the launch intent; onNewIntent replaces that intent but
        // does not rerun this method.
        String name=getIntent().getStringExtra("name");
        site_id = getIntent().getStringExtra("site_id");
        title.setText(name);
        // The home page is shown first, loading the url extra.
        replaceFragment(HOME_WEB, getIntent().getStringExtra("url"));

        // Known menu names map to fixed screen names; any other name is used as the screen name
        // unchanged.
        if(name.equalsIgnoreCase("공지사항"))
        {
            screenName = "공지사항";
        }
        else if(name.equalsIgnoreCase("약관동의"))
        {
            screenName = "이용약관동의";
        }
        else if(name.equalsIgnoreCase("개인정보보호정책"))
        {
            screenName = "개인정보보호정책";
        }
        else if(name.equalsIgnoreCase("위치기반이용약관"))
        {
            screenName = "위치기반이용약관";
        }
        else
        {
            screenName = name;
        }
    }


    /**
     * Posts the URL to the observer under the key "payfinish" so listeners elsewhere receive it,
     * then closes this screen.
     */
    public void onPayFinish(String URL)
    {
        Logger.debug("onpay");
        kwonObserverGenerator.getInstance().setRequest("payfinish", URL);
        finish();
    }

    /**
     * Records idx, puts the matching fragment in its container and queues a UI-thread step that
     * loads url and leaves only that container visible; an idx other than the three constants only
     * updates NOW_FRAGMENT.
     */
    public void replaceFragment(int idx, final String url)
    {
        NOW_FRAGMENT=idx;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (idx)
        {
            case HOME_WEB:
                // Site and device id are handed over before the commit so the home fragment has
                // them when it is attached.
                home_fragment.setInfo(site_id, UUID_Create.getDeviceId(PopUpWebActivity.this));
                Logger.error("홈웹");
                try{
                    transaction.replace(R.id.home_fragment2, home_fragment);
                    transaction.commit();
                    transaction.show(home_fragment);

                }catch (Exception e)
                {
                    Logger.error(e);
                }

                Logger.error("홈웹1");
                // The view updates are queued on the UI thread, so this method can also be called
                // from a WebView script thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A null url keeps the page the fragment already shows; onBackPressed
                        // passes null to return home without reloading.
                        if(url!=null)
                        {
                            home_fragment.loadUrl(url);
                        }

                        Logger.error("홈웹2");
                        // Only the chosen container stays visible; the other two are set to GONE.
                        findViewById(R.id.home_fragment2).setVisibility(View.VISIBLE);
                        findViewById(R.id.pay_fragment2).setVisibility(View.GONE);
                        findViewById(R.id.sub_fragment2).setVisibility(View.GONE);
                    }
                });
                break;

            case PAY_WEB:
                transaction.replace(R.id.pay_fragment2, pay_fragment);
                transaction.commit();
                transaction.show(pay_fragment);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(url!=null)
                        {
                            pay_fragment.loadUrl(url);
                        }

                        findViewById(R.id.home_fragment2).setVisibility(View.GONE);
                        findViewById(R.id.pay_fragment2).setVisibility(View.VISIBLE);
                        findViewById(R.id.sub_fragment2).setVisibility(View.GONE);
                    }
                });
                break;

            case SUB_WEB:

                transaction.replace(R.id.sub_fragment2, sub_fragment);
                transaction.commit();
                transaction.show(sub_fragment);

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(url!=null)
                        {
                            sub_fragment.loadUrl(url);
                        }
                        findViewById(R.id.home_fragment2).setVisibility(View.GONE);
                        findViewById(R.id.pay_fragment2).setVisibility(View.GONE);
                        findViewById(R.id.sub_fragment2).setVisibility(View.VISIBLE);

                    }
                });
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this returning link instead of the launch
        // intent.
        setIntent(intent);

        try {
            if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();

                // String.valueOf turns a null uri into the text "null", which matches none of the
                // prefixes.
                if (String.valueOf(uri).startsWith("ispmobile"))
                {
                    // The result query parameter picks the script: "success" runs doPostProcess,
                    // "cancel" runs doCancelProcess, and any other value, including a missing one,
                    // runs doNoteProcess.
                    String result = uri.getQueryParameter("result");
                    if ("success".equals(result)) {

                        // Scripts run only while the pay page is current and its WebView exists;
                        // otherwise the return link changes nothing.
                        if(NOW_FRAGMENT == PAY_WEB)
                        {
                            if(pay_fragment.webView != null)
                            {
                                pay_fragment.webView.loadUrl("javascript:doPostProcess();");
                            }
                        }

                    } else if ("cancel".equals(result)) {
                        if (NOW_FRAGMENT == PAY_WEB) {
                            if(pay_fragment.webView != null) {
                                pay_fragment.webView.loadUrl("javascript:doCancelProcess();");
                            }
                        }
                    } else {
                        if (NOW_FRAGMENT == PAY_WEB) {
                            if(pay_fragment.webView != null) {
                                pay_fragment.webView.loadUrl("javascript:doNoteProcess();");
                            }
                        }
                    }

                } else if (String.valueOf(uri).startsWith("계좌이체 Return Custom Scheme"))
                {

                } else if (String.valueOf(uri).startsWith("paypin Return Custom Scheme"))
                {
                    if (NOW_FRAGMENT == PAY_WEB) {
                        if(pay_fragment.webView != null) {
                            pay_fragment.webView.loadUrl("javascript:doPostProcess();");
                        }
                    }
                } else if (String.valueOf(uri).startsWith("paynow Return Custom Scheme"))
                {

                }
            }
        } catch (Exception e)
        {

        }
    }

    /**
     * Back first moves back in the current page's history; at its start the home page closes the
     * activity, while pay and sub return to home without reloading it. If the current page's
     * webView is null, the press does nothing.
     */
    @Override
    public void onBackPressed()
    {
        if(NOW_FRAGMENT == HOME_WEB)
        {
            if(home_fragment.webView != null)
            {
                if(home_fragment.webView.canGoBack())
                {
                    home_fragment.webView.goBack();
                }
                else
                {
                    finish();
                }
            }
        }
        else if(NOW_FRAGMENT == PAY_WEB)
        {
            if(pay_fragment.webView != null)
            {
                if(pay_fragment.webView.canGoBack())
                {
                    pay_fragment.webView.goBack();
                }
                else
                {
                    replaceFragment(HOME_WEB, null);
                }
            }
        }
        else if(NOW_FRAGMENT == SUB_WEB)
        {
            if(sub_fragment.webView != null)
            {
                if(sub_fragment.webView.canGoBack())
                {
                    sub_fragment.webView.goBack();
                }
                else
                {
                    replaceFragment(HOME_WEB, null);
                }
            }
        }
    }

    /**
     * Called by a page before it opens the picker; the stored url and WebView are what
     * onActivityResult uploads to.
     */
    public void getUrl(String url, WebView webView)
    {
        loadImageUrl = url;
        Logger.debug("갤러리 url값 받기 : "+loadImageUrl);
        nativewebView = webView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("WebViewActivity onActivityResult");
        Logger.debug("WebViewActivity onActivityResult loadImageUrl "+loadImageUrl);

        if (resultCode == RESULT_OK)
        {
            if (requestCode == INTENT_REQUEST_GET_IMAGES)
            {
                // The result is expected as a JSON object whose "datas" array holds items with
                // "path" and "name"; a parse error is logged and nothing is uploaded.
                String result_image = data.getStringExtra("RESULE_IMAGE");
                Logger.debug("인텐트로 받나? " + loadImageUrl);
                Logger.debug("인텐트로 받나? " + result_image);

                JSONObject object = null;
                JSONArray datas = null;
                try
                {
                    object = new JSONObject(result_image);
                    datas = object.getJSONArray("datas");
                    int size = datas.length();

                    // The dialog is opened once before all uploads; closing it is left to a
                    // PROGRESS_CLOSE message.
                    loadingHandler.sendEmptyMessage(PROGRESS_OPEN);

                    // Each item gets its own task with its index and the total as strings; three
                    // items give indices "0", "1" and "2", each with total "3".
                    for(int i = 0 ; i < size ; i++)
                    {
                        String path = datas.getJSONObject(i).getString("path");
                        String name = datas.getJSONObject(i).getString("name");
                        if(nativewebView!=null)
                        {
                            UploadImageTask_Single uploadImageTask = new UploadImageTask_Single(this, nativewebView);
                            uploadImageTask.execute(loadImageUrl, path, name, i + "", size + "");
                        }
                    }
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
        else if (resultCode == RESULT_CANCELED)
        {
            Toast.makeText(this, "작업을 취소하셨습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Message codes for loadingHandler: 1 shows the dialog and 2 hides it.
     */
    public final int PROGRESS_OPEN = 1;
    public final int PROGRESS_CLOSE = 2;

    /**
     * Created during construction with no looper argument, so messages are handled on the thread
     * that built the activity, where the dialog can be touched.
     */
    public final Handler loadingHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case PROGRESS_OPEN:
                    try
                    {
                        String title = (String) msg.obj;
                        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Back may cancel the dialog, but touches outside it do not.
                        loadingDialog.setCancelable(true);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.show();
                        break;
                    } catch (Exception e) {
                        break;
                    }

                case PROGRESS_CLOSE:
                    try {
                        // The dialog is dismissed only if it is showing, so repeated close
                        // messages do no harm.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        break;
                    } catch (Exception e) {
                        break;
                    }
            }
        }
    };
}
