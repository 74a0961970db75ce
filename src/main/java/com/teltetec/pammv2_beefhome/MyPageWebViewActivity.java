/*
 * Hosts three web fragments (home, pay and sub) in fixed containers and shows one at a time, with
 * NOW_FRAGMENT recording which one is visible so back presses, payment-app returns and script
 * callbacks reach the right one. onCreate reads the site and title from the intent and opens the
 * home fragment. replaceFragment swaps a container, loads an optional URL and toggles visibility.
 * onNewIntent turns payment-app return URIs into JavaScript calls in the pay page, and
 * onActivityResult turns a gallery pick into one upload task per image, aimed at the WebView
 * registered through getUrl.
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorio.kwonutils.etc.UUID_Create;
import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.observer.kwonObserverGenerator;
import com.teltetec.pammv2_beefhome.util.CustomProgressDialog;
import com.teltetec.pammv2_beefhome.util.UploadImageTask_Single;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPageWebViewActivity extends FragmentActivity implements OnClickListener{

	/**
	 * The three fragments are created once in onCreate and reused on every replaceFragment, so
	 * each one keeps its own fields, such as a stored URL, across switches.
	 */
	public Home_Web_Fragment home_fragment;
	public Pay_Web_Fragment pay_fragment;
	public Sub_Web_Fragment sub_fragment;
	public LinearLayout fragment_home; 
	public LinearLayout fragment_pay; 
	public LinearLayout fragment_sub; 
	//보여지고 있는 프레그먼트 index 변수 
	public int NOW_FRAGMENT;
	// 인텐트로 넘어온 url
	String url;
	

	/**
	 * These codes are stored in NOW_FRAGMENT and are also what PayWebViewSetting passes to
	 * replaceFragment.
	 */
	public static final int HOME_WEB = 11;
	public static final int PAY_WEB = 22;
	public static final int SUB_WEB = 33;
	
	//상점명
	TextView title;
	
	//캘러리 URL
	String loadImageUrl = "";
	/**
	 * Request code checked in onActivityResult; only a result with this code and RESULT_OK starts
	 * uploads.
	 */
	private static final int INTENT_REQUEST_GET_IMAGES = 10;
	
	//상점정보
	String site_id ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypagewebview);
		
		findViewById(R.id.my_lay_back).setOnClickListener(this);
		findViewById(R.id.my_img_back).setOnClickListener(this);
		findViewById(R.id.header_back).setOnClickListener(this);

		Intent i = getIntent();
		// This value goes only into the url field; the page loaded at start comes from the
		// separate "url" extra read in intentProcess.
		url = i.getStringExtra("mypageweb");
		ImageView title_img = (ImageView)findViewById(R.id.header_title);
		title_img.setImageResource(i.getIntExtra("mypagetitle", 0));
		title = (TextView)findViewById(R.id.header_title_txt);
		

		home_fragment = new Home_Web_Fragment();
		pay_fragment = new Pay_Web_Fragment();
		sub_fragment = new Sub_Web_Fragment();
		
		getWindow().setWindowAnimations(0);
		//진행바 띄우기 다이얼로그 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			//3.0 버전 이상
			loadingDialog = new CustomProgressDialog(this);
		} else {
			//3.0 버전 이하
			loadingDialog = new CustomProgressDialog(this);
		}	 
		// The dialog opens before any page loads and stays up until a PROGRESS_CLOSE message
		// reaches loadingHandler.
		loadingHandler.sendEmptyMessage(PROGRESS_OPEN);
		
		fragment_home = (LinearLayout)findViewById(R.id.home_fragment2);
		fragment_pay = (LinearLayout)findViewById(R.id.pay_fragment2);
		fragment_sub = (LinearLayout)findViewById(R.id.sub_fragment2);
		
		// Must run after the fragments and the title view exist, because it sets the title text
		// and calls replaceFragment with HOME_WEB.
		intentProcess();
		
	}
	
	
	private void intentProcess() {
		//webview Activity로 가는 Intent 처리 
		site_id =getIntent().getStringExtra("site_id");
		
		title.setText(getIntent().getStringExtra("name") );
		
		// site_id is read first because replaceFragment hands it, with the device id, to the home
		// fragment.
		replaceFragment(HOME_WEB, getIntent().getStringExtra("url"));
		
	}
	
	// 네이티브에서 한 결재 처리
		public void onPayFinish(String URL) {
		
			Logger.debug("onpay");
			// Posts the finishing URL under the "payfinish" key to the shared observer before
			// finish(), so the result outlives this activity.
			kwonObserverGenerator.getInstance().setRequest("payfinish", URL);
			
			finish();
		}

	
	//ProgressBar
	private CustomProgressDialog loadingDialog;
	public final int PROGRESS_OPEN=1;
	public final int PROGRESS_CLOSE=2;
	
	
	/**
	 * Created while the activity is constructed on the main thread, so messages are handled there,
	 * where the dialog calls must run.
	 */
	public final Handler loadingHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//커스텀 다이얼로그를 보여준다
			case PROGRESS_OPEN :
					// Any failure while showing the dialog is ignored, leaving the screen without
					// one.
					try {
						String message = (String) msg.obj;
						loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						// Back can cancel the dialog, but a tap outside cannot.
						loadingDialog.setCancelable(true);
						loadingDialog.setCanceledOnTouchOutside(false);
						loadingDialog.show();
					} catch (Exception e) {
						
					}
				break;
			case PROGRESS_CLOSE :
					try {
						// The null and isShowing check makes a repeated close message harmless.
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					} catch (Exception e) {
						
					}
				break;
			}
		}
	};
	
	
		//WebView
	
		// Fragment 바꾸기 
		// idx : 보여줄 프레그먼트 번호
		
		
		public void replaceFragment (int idx, String url) {

			// Set before the transaction so that onBackPressed and onNewIntent see the new
			// fragment even while the commit is still pending.
			NOW_FRAGMENT = idx;
			
				//리플레이스 할 프레그먼트 매니저 
				FragmentManager fm = getSupportFragmentManager();
				// commit() only schedules the transaction, so the fragment's view may not exist
				// yet when loadUrl runs below; Pay_Web_Fragment covers this by storing the URL and
				// loading it in onCreateView.
				FragmentTransaction transaction =  fm.beginTransaction();
				
				//화면 그리고
				switch (idx) {
				case HOME_WEB:
					home_fragment.setInfo(site_id, UUID_Create.getDeviceId(this));
					Logger.error("홈웹");
					try {
						transaction.replace(R.id.home_fragment2, home_fragment);
						transaction.commit();
						transaction.show(home_fragment);
					} catch (Exception e) {
						Logger.error(e);
					}
					Logger.error("홈웹1");
					// runOnUiThread runs the block at once when already on the main thread, as in
					// a call from onBackPressed, and queues it otherwise.
					this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// A null url, as onBackPressed passes, loads nothing new and only
							// switches which container is visible.
							if (url != null) {
								home_fragment.loadUrl(url);
							}
							Logger.error("홈웹2");
							// Each case shows its own container and hides the other two, so
							// exactly one of the three is visible afterwards.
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
					this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (url != null) {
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
					this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (url != null) {
								sub_fragment.loadUrl(url);
							}
							findViewById(R.id.home_fragment2).setVisibility(View.GONE);
							findViewById(R.id.pay_fragment2).setVisibility(View.GONE);
							findViewById(R.id.sub_fragment2).setVisibility(View.VISIBLE);
						}
					});
					
					break;

				// Any other index still changes NOW_FRAGMENT, but it leaves the transaction
				// uncommitted and the views as they were.
				default:
					break;
				}
		}
		


	
		//결제 앱에서 돌아올 때 
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			
			// setIntent makes later getIntent calls return this returning intent.
			setIntent(intent);
			
			try {
				if (intent != null && "android.intent.action.VIEW".equals(intent.getAction())) {
					
					Uri uri = intent.getData();
					//ISP 결제 Return
					if (String.valueOf(uri).startsWith("ispmobile")) {
						
						// The "result" query value picks the script: "success" calls
						// doPostProcess, "cancel" calls doCancelProcess, and anything else,
						// including a missing value, calls doNoteProcess.
						String result = uri.getQueryParameter("result");
						//결제인증
						if ("success".equals(result)) {
							//결제진행
							if (NOW_FRAGMENT == PAY_WEB && pay_fragment.webView != null) {
								pay_fragment.webView.loadUrl("javascript:doPostProcess();");
							}
						//결제 취소
						} else if ("cancel".equals(result)) {
							//결제진행
							if (NOW_FRAGMENT == PAY_WEB && pay_fragment.webView != null) {
								pay_fragment.webView.loadUrl("javascript:doCancelProcess();");
							}
						//결제오류
						} else {
							//결제진행
							if (NOW_FRAGMENT == PAY_WEB && pay_fragment.webView != null) {
								pay_fragment.webView.loadUrl("javascript:doNoteProcess();");
							}
						}
					//계좌이체 Return 
					} else if (String.valueOf(uri).startsWith("계좌이체 Return Custom Scheme")) {
						//별도 처리 없음
					//paypin Return 
					} else if (String.valueOf(uri).startsWith("paypin Return Custom Scheme")) {
						//결제진행
						if (NOW_FRAGMENT == PAY_WEB && pay_fragment.webView != null) {
							pay_fragment.webView.loadUrl("javascript:doPostProcess();");
						}
					//페이나우 Return 
					} else if (String.valueOf(uri).startsWith("paynow Return Custom Scheme")){
						//별도 처리 없음
					}
				}

			} catch (Exception e) {
			}
			
		}
		
		//백버튼 클릭시 
		@Override
		public void onBackPressed() {
			//홈
			if (NOW_FRAGMENT == HOME_WEB) {
				if (home_fragment.webView != null) {
					if (home_fragment.webView.canGoBack()) {
						home_fragment.webView.goBack();
					} else {
						finish();
					}
				}
			//결제
			} else if (NOW_FRAGMENT == PAY_WEB) {
				if (pay_fragment.webView != null) {
					if (pay_fragment.webView.canGoBack()) {
						pay_fragment.webView.goBack();
					} else {
						//홈으로 가기
						replaceFragment(HOME_WEB, null);
					}
				}
			//안내	
			} else if (NOW_FRAGMENT == SUB_WEB) {
				if (sub_fragment.webView != null) {
					if (sub_fragment.webView.canGoBack()) {
						sub_fragment.webView.goBack();
					} else {
						//홈으로 가기
						replaceFragment(HOME_WEB, null);
					}
				}
			}
		}
		
		
		/**
		 * 사진 선택 인메소드 (메인엑티비티 용)
		 * @param url
		 * @param webView
		 */
		public void getUrl(String url, WebView webView) {
			// Must be called before the gallery result arrives, since it sets both the upload
			// target URL and the WebView that every upload task is given.
			loadImageUrl = url;
			Logger.debug("갤러리 url값 받기 : " + loadImageUrl);
			nativewebView = webView;
		}
		
		//웹 뷰를 넘겨받기 위한 변수
		public WebView nativewebView;
		
		
		
		
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Logger.debug("MyPageWebViewActivity onActivityResult");
			Logger.debug("MyPageWebViewActivity onActivityResult loadImageUrl "+loadImageUrl);
			//////// 사진 갤러리 //////////
			if (resultCode == RESULT_OK) {
				if (requestCode==INTENT_REQUEST_GET_IMAGES) {
					
					// The extra is expected to hold JSON shaped as
					// {"datas":[{"path":…,"name":…},…]}.
					String result_image = data.getStringExtra("RESULE_IMAGE");
					
					Logger.debug("인텐트로 받나? "+ loadImageUrl);
					Logger.debug("인텐트로 받나? "+ result_image);
					
					try {
						JSONObject json = new JSONObject(result_image);
						JSONArray array = json.getJSONArray("datas");
						
						int size = array.length();
						
						// The dialog opens once for the whole batch, even when the array is empty.
						loadingHandler.sendEmptyMessage(PROGRESS_OPEN);
						
						for (int i = 0; i < size; i++) {
							String path = array.getJSONObject(i).getString("path");
							String name = array.getJSONObject(i).getString("name");
							//이미지 등록
							if (nativewebView != null) {
								UploadImageTask_Single uploadImageTask = new UploadImageTask_Single(this, nativewebView);
								// Each task gets its index and the total as strings, so three
								// images run as "0"/"3", "1"/"3" and "2"/"3".
								uploadImageTask.execute(new String[]{loadImageUrl, path, name, i+"", size+""} )  ;
							}
						}
					
					} catch (JSONException e) {
						// If, say, the second entry lacks "name", the first task has already
						// started and only the error is logged for the rest.
						Logger.error(e);
					}
		    	}
		    	
		    //작업 취소
			} else if ( resultCode == RESULT_CANCELED) {
				// A cancelled pick shows this toast whatever the request code.
				Toast.makeText(this, "작업을 취소하셨습니다.", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// These two back controls go through onBackPressed and its in-page history, while
			// header_back closes the activity at once.
			case R.id.my_lay_back:
			case R.id.my_img_back:
				onBackPressed();
				break;
			case R.id.header_back:
				finish();
				break;

			default:
				break;
			}
		}
		
}
