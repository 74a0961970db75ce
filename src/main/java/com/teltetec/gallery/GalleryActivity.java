/*
 * Sets up the shared image loader, then acts as the gallery's entry point: it reads the caller's
 * crop, view and count options and starts FolderListActivity or TakePictureActivity for a result.
 * Crop and view types are passed to the child as int extras. The selection limit and minimum image
 * sizes live in static fields, which other screens read through mContext. When the child returns
 * OK, its RESULE_IMAGE extra becomes this activity's result and the activity finishes; a cancel
 * finishes it with no data.
 */
package com.teltetec.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dranorio.kwonutils.log.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dranorio.kwonutils.etc.RecycleUtils;

public class GalleryActivity extends Activity implements View.OnClickListener {
	ImageView image;
	/**
	 * Main Context / Only Main Activity
	 */
	public static Context mContext;

	/** Gallery Activty Result */
	public static final int INTENT_REQUEST_GO_IMAGE = 11;
	public static final int INTENT_REQUEST_GO_CAMERA = 21;

	public int CROP_TYPE = 0;
	public int VIEW_TYPE = 0;

	public static final int CROP_TYPE_ALL = 0; // 전체 저장
	public static final int CROP_TYPE_PAMM = 1; // PAMM만 저장

	public static final int VIEW_TYPE_ALL = 0; // 전체 노출
	public static final int VIEW_TYPE_CROP = 1; // 모서리노출

	/**
	 * 최대 사진 인풋 개수
	 */
	public static int selectImageNum = Integer.MAX_VALUE; // 최대 수 없이 선택 가능

	/**
	 * 선택할 수 있는 이미지
	 */
	public static int minHeight = 500;
	public static int minWidth = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The loader is a process-wide singleton and is configured here. LIFO queueing loads the
		// most recently requested images first. Disk cache files are named by MD5 and capped at 50
		// MB, and memory caching is FIFO with a 20 MB cap (20 * 1048576 bytes).
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				getApplicationContext());
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.memoryCache(new FIFOLimitedMemoryCache(20 * 1048576));
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());

		Intent intent = getIntent();
		String CROP_TYPE_STR = getIntent().getStringExtra("crop_type");
		// Only the exact texts "0" and "1" change the type; a missing extra or any other text such
		// as "2" keeps the default 0.
		if (CROP_TYPE_STR != null) {
			if (CROP_TYPE_STR.equalsIgnoreCase("0")) {
				CROP_TYPE = CROP_TYPE_ALL;
			} else if (CROP_TYPE_STR.equalsIgnoreCase("1")) {
				CROP_TYPE = CROP_TYPE_PAMM;
			}
		}

		String VIEW_TYPE_STR = getIntent().getStringExtra("view_type");
		if (VIEW_TYPE_STR != null) {
			if (VIEW_TYPE_STR.equalsIgnoreCase("0")) {
				VIEW_TYPE = VIEW_TYPE_ALL;
			} else if (VIEW_TYPE_STR.equalsIgnoreCase("1")) {
				VIEW_TYPE = VIEW_TYPE_CROP;
			}
		}

		selectImageNum = Integer.MAX_VALUE; // 지난 실행의 최대 수를 남기지 않는다
		// The limit was reset just above, so a missing or empty max_count means no limit. A
		// non-numeric value such as "abc" makes parseInt throw; that exception is swallowed and
		// the limit stays Integer.MAX_VALUE.
		String max_count = getIntent().getStringExtra("max_count");
		if (max_count != null && max_count.length() > 0) {
			try {
				setMaxImgNum(Integer.parseInt(max_count));
			} catch (Exception e) {
			}
		}

		try {
			// A missing GO extra makes equalsIgnoreCase throw on null, which the catch swallows,
			// so no child starts. Values other than gallery or camera also start nothing.
			if (intent.getStringExtra("GO").equalsIgnoreCase("gallery")) {

				Intent i = new Intent(this, FolderListActivity.class);
				i.putExtra("crop_type", CROP_TYPE);
				i.putExtra("view_type", VIEW_TYPE);
				startActivityForResult(i, INTENT_REQUEST_GO_IMAGE);

			} else if (intent.getStringExtra("GO").equalsIgnoreCase("camera")) {

				Intent i = new Intent(this, TakePictureActivity.class);
				i.putExtra("crop_type", CROP_TYPE);
				i.putExtra("view_type", VIEW_TYPE);
				startActivityForResult(i, INTENT_REQUEST_GO_CAMERA);
			}

		} catch (Exception e) {
		}
		mContext = this;
	}

	/**
	 * Max Number img
	 */
	public void setMaxImgNum(int num) {

		Logger.debug("몇개까지 가능함 : " + num);
		// Static, so every instance shares the value, and getMaxImgNum later returns it to the
		// grid screen.
		selectImageNum = num;
	}

	/**
	 * Max Number img
	 */
	public int getMaxImgNum() {
		return selectImageNum;
	}

	public void setMinImgHeight(int height) {
		minHeight = height;
	}

	public void setMinImgWidth(int width) {
		minWidth = width;
	}

	public int getMinImgHeight() {
		return minHeight;
	}

	public int getMinImgWidth() {
		return minWidth;
	}

	/**
	 * Finish Activity and Send Bitmap path
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		Logger.debug("onActivityResult 갤러리 request code = " + requestCode
				+ ":resultcode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes forward the child's RESULE_IMAGE string unchanged. Result codes other
		// than OK and CANCELED leave this activity open.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == INTENT_REQUEST_GO_IMAGE) {

				Intent intent = new Intent();
				intent.putExtra("RESULE_IMAGE",
						data.getStringExtra("RESULE_IMAGE"));
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (requestCode == INTENT_REQUEST_GO_CAMERA) {

				Intent intent = new Intent();
				intent.putExtra("RESULE_IMAGE",
						data.getStringExtra("RESULE_IMAGE"));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

		} else if (resultCode == Activity.RESULT_CANCELED) {
			finish();
		}

	}

	public void rotateCheck(Uri uri) {
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
	}

	@Override
	protected void onDestroy() {

		// activity destroy 시점에서 Recycle 실행
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		super.onDestroy();
	}

}
