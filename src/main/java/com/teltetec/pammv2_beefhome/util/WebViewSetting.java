/*
 * Configures a WebView with JavaScript, DOM storage and a client. The client loads http and https
 * links in place and hands every other URL to an activity. It holds ids and a last location as
 * public fields, and keeps that location current from the GPS and network providers while updates
 * are on. It also opens a photo source chooser that starts GalleryActivity for a result. regid is
 * read from shared preferences once, at construction.
 */
package com.teltetec.pammv2_beefhome.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.preference.SharedPreference;
import com.teltetec.gallery.GalleryActivity;
import com.teltetec.pammv2_beefhome.PammShopActivity;

// 웹뷰 공통 설정 (Pay/Sub/FinishWebViewSetting 의 부모, DefaultObject 가 값을 읽는다)
public class WebViewSetting {

	/**
	 * Request code that the hosting activity receives back in onActivityResult.
	 */
	private final static int INTENT_REQUEST_GET_IMAGES = 10;
	/**
	 * Minimum time in milliseconds and distance in metres between location updates.
	 */
	private static final int SECONDS_TO_UP = 10 * 1000;
	private static final int METERS_TO_UP = 10;

	private Context mContext;
	private WebView mWebView;

	public String site_id = "";
	/**
	 * setSiteId keeps this equal to site_id.
	 */
	public String shop_id = "";		// site_id 와 같은 값
	public String dvic_id = "";
	public String regid;
	public String loadImageUrl = "";
	public Location mLastLocation;

	public WebViewSetting(Context context, WebView webView) {
		mContext = context;
		mWebView = webView;
		// Read once, so a registration id saved later is not seen by this object.
		regid = SharedPreference.getInstance(context).getString("gcm");
	}

	public void setSiteId(String site_id) {
		this.site_id = site_id;
		this.shop_id = site_id;
	}

	public void setDvicId(String dvic_id) {
		this.dvic_id = dvic_id;
	}

	/**
	 * Returns the same WebView, so the call can be chained.
	 */
	public WebView setting() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		mWebView.setWebViewClient(client);
		return mWebView;
	}

	private final WebViewClient client = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here keeps http and https navigation in this
			// view.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				view.loadUrl(url);
				return true;
			}
			// intent:, market:, tel:, 카드사/ISP 앱 스킴은 앱으로 넘긴다
			try {
				Intent intent;
				if (url.startsWith(PammShopActivity.INTENT_PROTOCOL_START)) {
					// Intent.URI_INTENT_SCHEME parses the URL with its action, extras and package.
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					String pkg = intent.getPackage();
					// A package that the intent names but that is not installed is replaced by a
					// view of GOOGLE_PLAY_STORE_PREFIX plus the package name.
					if (pkg != null && !isInstalled(pkg)) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PammShopActivity.GOOGLE_PLAY_STORE_PREFIX + pkg));
					}
				} else {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				}
				// Any exception, such as no app handling the intent, is logged; returning true
				// either way stops the WebView from loading the URL itself.
				mContext.startActivity(intent);
			} catch (Exception e) {
				Logger.error(e);
			}
			return true;
		}
	};

	private boolean isInstalled(String pkg) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed.
			mContext.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	//======================= 위치 ===============================//
	public void setUpdateLocation(boolean location) {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (location) {
			Location last = null;
			// Registers the same listener with each enabled provider. The last known location
			// comes from the first enabled provider that has one, GPS before network.
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				if (manager.isProviderEnabled(provider)) {
					manager.requestLocationUpdates(provider, SECONDS_TO_UP, METERS_TO_UP, listener);
					if (last == null) {
						last = manager.getLastKnownLocation(provider);
					}
				}
			}
			// A null result leaves the previous mLastLocation in place.
			if (last != null) {
				mLastLocation = last;
			}
		} else {
			// Removes the listener from every provider it was registered with.
			manager.removeUpdates(listener);
		}
	}

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Each update replaces mLastLocation, which other code reads directly.
			mLastLocation = location;
			Logger.debug("위치값 갱신 : " + location.getLatitude() + ":" + location.getLongitude());
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	//======================= 이미지 선택 ===============================//
	// 자바스크립트 스레드에서 불리므로 화면 스레드에서 띄운다
	public void startDialog(final String Type) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// mContext must be an Activity here, because it is cast for runOnUiThread and
				// startActivityForResult.
				String[] items = { "사진 선택", "사진 촬영" };
				AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
				ab.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(mContext, GalleryActivity.class);
						// Item 0 maps to gallery, and any other item to camera.
						i.putExtra("GO", which == 0 ? "gallery" : "camera");
						// Type is passed through unchanged as crop_type.
						i.putExtra("crop_type", Type);
						((Activity) mContext).startActivityForResult(i, INTENT_REQUEST_GET_IMAGES);
					}
				});
				ab.create().show();
			}
		});
	}
}
