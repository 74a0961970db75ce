/*
 * Shows a comma-separated list of image paths from the launching intent as swipeable pages, and
 * lets the user send the current page to a crop, filter or sticker screen. When that screen
 * returns, the edited file's path replaces the page it came from. The next button adds up the file
 * sizes and asks for confirmation. A background task then re-encodes every page to JPEG, returns
 * the saved paths as JSON in the activity result and finishes. arr_pager is the shared state: the
 * adapter displays it, edit results overwrite its entries by page index, and the save task reads
 * it.
 */
package com.teltetec.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.gallery.adapter.ImagePagerAdapter;
import com.teltetec.gallery.bean.Gobal;
import com.teltetec.gallery.dialog.alertDialogShow;
import com.teltetec.gallery.image.BitmapHelper;
import com.teltetec.gallery.image.CirclePageIndicator;
import com.teltetec.gallery.image.PageIndicator;
import com.teltetec.gallery.image.saveBitmaptoJpeg;
import com.teltetec.gallery.listener.ListResultListener;
import com.teltetec.gallery.task.DefaultTask;

import java.io.File;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class EditViewActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Each button is registered with both this click listener and this touch listener, so clicks
	 * run actions while touches swap pressed and released backgrounds.
	 */
	public ImageButton back, gocrop, gofilter, gosticker, nextbtn;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
	 * editor returned.
	 */
	public static final int CROPREQUEST = 0x01, STICKERREQUEST = 0x02,
			FILTERREQUEST = 0x03;
	FrameLayout layout_2, back_layout;
	LinearLayout captureView;

	ImageView after, img;
	String[] result;
	public Bitmap image;

	public CirclePageIndicator indicator;
	public PageIndicator mIndicator;
	/**
	 * One path per page, in the order of the "name" extra; an index here equals the indicator's
	 * page number, which is how edits are written back to the right slot.
	 */
	ArrayList<String> arr_pager;
	ImagePagerAdapter mAdapter;

	public Boolean isCamera = false;

	private ViewPager mPager;
	/**
	 * Any value above zero hides the filter and sticker buttons, leaving only crop.
	 */
	int view_type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activiry_editview);
		view_type = getIntent().getIntExtra("view_type", 0);
		gocrop = (ImageButton) findViewById(R.id.gocrop);
		gocrop.setOnClickListener(this);
		gocrop.setOnTouchListener(this);
		gofilter = (ImageButton) findViewById(R.id.gofilter);
		gofilter.setOnClickListener(this);
		gofilter.setOnTouchListener(this);
		if(view_type>0)
			gofilter.setVisibility(View.GONE);
		nextbtn = (ImageButton) findViewById(R.id.nextbtn);
		nextbtn.setOnClickListener(this);
		nextbtn.setOnTouchListener(this);
		gosticker = (ImageButton) findViewById(R.id.gosticker);
		gosticker.setOnClickListener(this);
		gosticker.setOnTouchListener(this);
		if(view_type>0)
			gosticker.setVisibility(View.GONE);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setOnTouchListener(this);

		layout_2 = (FrameLayout) findViewById(R.id.product_back);
		back_layout = (FrameLayout) findViewById(R.id.product);
		captureView = (LinearLayout) findViewById(R.id.layout);
		mPager = (ViewPager) findViewById(R.id.pager);

		// onCreate expects a non-null "name" extra, since split is called on it directly; for
		// example "a.jpg,b.jpg" yields two pages.
		Intent i = getIntent();
		String name = i.getStringExtra("name");
		isCamera = i.getBooleanExtra("camera", false);
		Logger.debug("받은 메시지" + name);
		arr_pager = new ArrayList<String>();
		result = name.split(",");

		for (int index = 0; index < result.length; index++) {
			Logger.debug(index + "번째 이미지 : " + result[index]);
			arr_pager.add(result[index]);
		}

		mAdapter = new ImagePagerAdapter(this, arr_pager);
		mPager.setAdapter(mAdapter);

		// Binding the indicator to the pager makes getPageNum report the visible page, which
		// onClick uses to pick the path to edit.
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator = indicator;
		indicator.setViewPager(mPager);
		indicator.setVisibility(View.VISIBLE);
		indicator.setMainMode(false);
	}

	@Override
	public void onBackPressed() {
		alertDialogShow show = new alertDialogShow(this);
		show.backDialog(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			onBackPressed();
		} else if (id == R.id.gocrop) {
			Logger.debug("크롭이미지 고침으로 가자");
			Intent i = new Intent(EditViewActivity.this,
					CropImageActivity.class);
			// Both the path and its page index are sent so the returned result can be written into
			// the same arr_pager slot.
			i.putExtra("crop_editimg", arr_pager.get(indicator.getPageNum()));
			i.putExtra("crop_currentPage", indicator.getPageNum());
			// crop_type is forwarded unchanged from this activity's own intent, defaulting to 0.
			i.putExtra("crop_type", getIntent().getIntExtra("crop_type", 0));

			startActivityForResult(i, CROPREQUEST);
		} else if (id == R.id.nextbtn) {
			capture();
		} else if (id == R.id.gofilter) {
			Logger.debug("필터이미지 고침으로 가자");
			Intent filterIntent = new Intent(EditViewActivity.this,
					EffectsFilterActivity.class);
			filterIntent.putExtra("filter_editimg",
					arr_pager.get(indicator.getPageNum()));
			filterIntent.putExtra("filter_currentPage", indicator.getPageNum());
			startActivityForResult(filterIntent, FILTERREQUEST);
		} else if (id == R.id.gosticker) {
			Intent stickerIntent = new Intent(EditViewActivity.this,
					StickerActivity.class);
			stickerIntent.putExtra("edit_img",
					arr_pager.get(indicator.getPageNum()));
			stickerIntent.putExtra("currentPage", indicator.getPageNum());
			startActivityForResult(stickerIntent, STICKERREQUEST);
		}
	}

	public static final int INTENT_REQUEST_GO_CAMERA = 21;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("onActivityResult EditView request code = "
                + requestCode + ":resultcode="
                + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CROPREQUEST && resultCode == RESULT_OK) {
			if (data.getStringExtra("crop_img") == null
					|| data.getStringExtra("crop_img").equalsIgnoreCase("")) {
				// 경로가 없으면 무시
			} else {
				Logger.debug("받은 위치 : " + data.getStringExtra("crop_img"));
				int page = data.getIntExtra("page", 0);
				Logger.debug("받은 페이지 : " + page);
				// For example, cropping page 2 returns page 2, so arr_pager[2] becomes the cropped
				// path and DataChange refreshes the pager.
				arr_pager.set(page, data.getStringExtra("crop_img"));
				mAdapter.DataChange();
			}
		}
		if (requestCode == FILTERREQUEST && resultCode == RESULT_OK) {
			if (data.getStringExtra("filter_editimg") == null
					|| data.getStringExtra("filter_editimg").equalsIgnoreCase(
							"")) {
				// 경로가 없으면 무시
			} else {
				BitmapFactory
						.decodeFile(data.getStringExtra("filter_editimg"));
				int page = data.getIntExtra("filter_currentPage", 0);
				Logger.debug("받은 페이지 : " + page);
				arr_pager.set(page, data.getStringExtra("filter_editimg"));
				mAdapter.DataChange();
			}
		}
		if (requestCode == STICKERREQUEST && resultCode == RESULT_OK) {
			if (data.getStringExtra("sicker_editimg") == null
					|| data.getStringExtra("sicker_editimg")
							.equalsIgnoreCase("")) {
				// 경로가 없으면 무시
			} else {
				BitmapFactory
						.decodeFile(data.getStringExtra("sicker_editimg"));
				int page = data.getIntExtra("sicker_currentPage", 0);
				Logger.debug("받은 페이지 : " + page);
				arr_pager.set(page, data.getStringExtra("sicker_editimg"));
				mAdapter.DataChange();
			}
		}
	}

	/**
	 * Deletes the regular files in the "test" folder under external storage; any exception is
	 * swallowed so onDestroy always reaches super.onDestroy.
	 */
	public void deleteimg() {
		String ex_storgae = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String string_path = ex_storgae + "/test";
		try {
			File file = new File(string_path);
			File[] childFileList = file.listFiles();
			for (File childFile : childFileList) {
				if (!childFile.isDirectory()) {
					childFile.delete();
					file.delete();
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		deleteimg();
		if (image != null) {
			image.recycle();
			image = null;
		}

		super.onDestroy();
	}

	/**
	 * Sums the byte sizes of all current page files (a nonexistent file counts as 0 per
	 * File.length) and shows the total formatted by getFileSize; "yes" starts the save task and
	 * "no" only dismisses.
	 */
	public void capture() {
		Long sum = 0L;
		for (int i = 0; i < arr_pager.size(); i++) {
			sum += new File(arr_pager.get(i)).length();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setTitle("전송");
		builder.setMessage(saveBitmaptoJpeg.getFileSize(sum)
				+ " 용량을 전송하시겠습니까? ");
		builder.setPositiveButton("네",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						saveCaptureEditTask();
					}
				}).setNegativeButton("아니요",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 'No'
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Broadcasts a media-scanner request for the file's URI so the system media store indexes the
	 * file.
	 */
	private void galleryAddPic(String s_pic_filename) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(s_pic_filename);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	/**
	 * An inner class, so it reads the activity's arr_pager directly. onPreExecute shows a
	 * horizontal progress dialog, doInBackground re-saves every page, onProgressUpdate updates the
	 * dialog, and onPostExecute dismisses it and hands the saved paths to the listener.
	 */
	public class SaveCaptureEditTask extends DefaultTask {
		private ProgressDialog mDig;
		/**
		 * result stays "" on success; doInBackground returns null instead on out-of-memory, which
		 * the listener treats as failure.
		 */
		String result = "", result_msg = "", totalSize = "";
		Context context;
		Long sum = 0L;
		ListResultListener listener_result;
		ArrayList<String> lists;

		public SaveCaptureEditTask(Context context, ListResultListener listener) {
			super(context);
			this.context = context;
			this.listener_result = listener;
			lists = new ArrayList<String>();
		}

		/**
		 * For each page: decode the file, save it as JPEG with the Gobal name and quality plus a
		 * millisecond timestamp, add its size to sum and report progress.
		 */
		@Override
		protected String doInBackground(String... params) {

			result = "";

			for (int i = 0; i < arr_pager.size(); i++) {
				try {

					try {
						Bitmap bitmap = BitmapHelper.decodeBitmapFromFile(
								arr_pager.get(i), 0, 0);
						Logger.debug(i + "번째 이미지 decodeBitmapFromFile 완료 ");
						String saveImg = saveBitmaptoJpeg.SaveBitmaptoJpeg(
								bitmap, Gobal.TempFileName,
								Long.toString(System.currentTimeMillis()), Gobal.RowQulity);

						Logger.debug(i + "번째 이미지 SaveBitmaptoJpeg 완료 ");
						sum += new File(saveImg).length();
						// Update the progress dialog with the number of saved
						// images
						mDig.setMax(arr_pager.size());
						// values[0] is the total and values[1] the count done; with three pages,
						// after the second save this sends {3, 2} and the dialog shows "2".
						publishProgress(new Integer[] { arr_pager.size(), i + 1 });
						lists.add(saveImg);
					} catch (OutOfMemoryError outofmemory) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								alertDialogShow outshow = new alertDialogShow(
										EditViewActivity.this);
								outshow.outMemoryDialog();
							}
						});
						return null;
					}

				} finally {

				}
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			mDig.setProgress(values[1]);
			mDig.setMax(values[0]);
			mDig.setMessage(values[1] + "번째 이미지 준비중...\n" + "총 용량 : "
					+ saveBitmaptoJpeg.getFileSize(sum));
		}

		/**
		 * lists is copied into an ArrayList<Object> to match the listener's signature.
		 */
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			mDig.dismiss();
			listener_result.onTransactionResult(result, result_msg,
					new ArrayList<Object>(lists));
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			mDig = new ProgressDialog(context);
			mDig.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDig.setMessage("이미지 로딩을 시작합니다.");
			mDig.setCanceledOnTouchOutside(false);
			mDig.show();
		}
	}

	/**
	 * An empty result string means every page saved. The paths are then encoded by toJson,
	 * returned under "RESULE_IMAGE" with RESULT_OK, and the activity finishes. A null result
	 * leaves the activity open.
	 */
	public void saveCaptureEditTask() {
		SaveCaptureEditTask task = new SaveCaptureEditTask(this, new ListResultListener() {

			@Override
			public void onTransactionResult(String result, String resultmsg,
					ArrayList<Object> listvalues) {
				if (result != null && result.equalsIgnoreCase("")) {
					Logger.debug("EditView 보내기.");
					String json = toJson(listvalues);
					Logger.debug("보내는 값들 : " + json.toString());
					Intent intent = new Intent();
					intent.putExtra("RESULE_IMAGE", json.toString());
					setResult(RESULT_OK,  intent);
					finish();

				}
			}
		});
		task.setProgress(false);
		task.execute();

	}

	/**
	 * Builds {"datas":[{"path":..., "name":...}, ...]}, where name is the text after the last
	 * slash; for example "/sdcard/x/1.jpg" gives name "1.jpg". On any exception it returns "".
	 */
	public String toJson(ArrayList<Object> arr) {
		JSONObject jSon = new JSONObject();
		JSONArray jArray = new JSONArray();
		String s = "";
		try {
			for (int i = 0; i < arr.size(); i++) {
				JSONObject jObject = new JSONObject();
				String cut = (String) arr.get(i);
				String[] name = cut.split("/");
				int cutsize = name.length;
				String file_name = name[cutsize - 1];
				String filepath = cut;
				Logger.debug("json 경로는 : " + filepath);
				jObject.put("path", filepath);
				jObject.put("name", file_name);
				jArray.add(jObject);

			}
			jSon.put("datas", jArray);
			s = jSon.toString();
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Returning false lets the view keep handling the event, so onClick still fires after the
	 * background swap.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ButtonOn(v);
			break;
		case MotionEvent.ACTION_UP:
			ButtonOff(v);
			break;
		}
		return false;
	}

	/**
	 * The next button has no pressed image, so it is excluded before the filter and sticker
	 * checks; ButtonOff mirrors this with the released images.
	 */
	public void ButtonOn(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			back.setBackgroundResource(R.drawable.back_img_on);
		} else if (id == R.id.gocrop) {
			gocrop.setBackgroundResource(R.drawable.clipping_img_on);
		} else if (id != R.id.nextbtn) {
			if (id == R.id.gofilter) {
				gofilter.setBackgroundResource(R.drawable.filter_img_on);
			} else if (id == R.id.gosticker) {
				gosticker.setBackgroundResource(R.drawable.steaker_img_on);
			}
		}

	}

	public void ButtonOff(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			back.setBackgroundResource(R.drawable.back_img_off);
		} else if (id == R.id.gocrop) {
			gocrop.setBackgroundResource(R.drawable.clipping_img_off);
		} else if (id != R.id.nextbtn) {
			if (id == R.id.gofilter) {
				gofilter.setBackgroundResource(R.drawable.filter_img_off);
			} else if (id == R.id.gosticker) {
				gosticker.setBackgroundResource(R.drawable.steaker_img_off);
			}
		}
	}
}
