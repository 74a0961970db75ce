/*
 * Lets the user try image filters on a picture whose path arrives in the launch intent, then hands
 * the chosen result back to the caller. onCreate decodes a working bitmap (scaled down when both
 * sides reach 768), cuts a 200x200 thumbnail for the filter grid and shows a view-sized decode of
 * the file. Tapping a different grid cell runs processImageTask in the background on the working
 * bitmap, and a non-null result replaces the shown image and finalbitmap. Progress-bar visibility
 * and adapter refreshes go through two Handlers keyed by message codes. The check button returns
 * the value from saveBitmaptoJpeg plus currentPage with RESULT_OK; the observer listener
 * registered in onCreate is removed in onDestroy, where the bitmaps are recycled.
 */
package com.teltetec.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.observer.kwonObserver;
import com.dranorio.kwonutils.observer.kwonObserverGenerator;
import com.dranorio.kwonutils.observer.kwonObserverListener;
import com.teltetec.gallery.adapter.ImageFilterAdapter;
import com.teltetec.gallery.bean.Gobal;
import com.teltetec.gallery.customview.twoway.TwoWayAdapterView;
import com.teltetec.gallery.customview.twoway.TwoWayGridView;
import com.teltetec.gallery.dialog.alertDialogShow;
import com.teltetec.gallery.image.BitmapHelper;
import com.teltetec.gallery.image.saveBitmaptoJpeg;
import com.teltetec.gallery.imageFilter.FilterInfo;
import com.teltetec.gallery.imageFilter.IImageFilter;
import com.teltetec.gallery.imageFilter.Image;

import java.util.ArrayList;

public class EffectsFilterActivity extends Activity implements
		kwonObserverListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * Read from the launch intent and returned unchanged on completion, so the caller can match
	 * the edited image to its page.
	 */
	public int currentPage;

	/**
	 * Handed to ImageFilterAdapter when the grid is built, and cleared and dropped in onDestroy.
	 */
	private ArrayList<FilterInfo> filterArray; // 필터다이얼로그에 키값리스트로 쓰일
												// 리스트

	public ImageButton back;
	public ImageButton complect;
	/**
	 * Every processImageTask builds its Image from this field, not from finalbitmap.
	 */
	private Bitmap bitmap; // 화면에 표시될용도로 등록할 Bitmap
	/**
	 * Index of the last tapped filter cell; -1 means none yet, so the first tap always runs a
	 * filter.
	 */
	public int clickPosition;
	private ProgressBar progressBar;

	private ImageFilterAdapter adapter;
	private TwoWayGridView twowaygrid;
	private ImageView imageView; // 필터 Activity상에서 표시될 imageview
	/**
	 * Message 1 shows the progress bar and message 0 hides it; see setVisible.
	 */
	private Handler progressVisibility = new Handler(new setVisible());
	/**
	 * Starts as the same object as bitmap and is replaced by each successful filter result; the
	 * check button saves whatever it holds.
	 */
	private Bitmap finalbitmap; // 화면에 표시된 effect를 적용시킨 bitmap
	private Handler notifyDataSetChanged = new Handler(
			new notifyDataSetChanged());
	private Bitmap image_small; // 필터주머니 작은 Bitmap변수

	private final int THUMBSIZE = 200;
	/**
	 * Target width for large sources; the height is scaled by the same integer ratio.
	 */
	private final int BitmapResizing = 512;
	/**
	 * Scaling applies only when both width and height are at least this size.
	 */
	private final int MAXBitmapsize = 768;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_filter);

		kwonObserverGenerator.getInstance().addListener("adapter_grid", this);

		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setOnTouchListener(this);

		complect = (ImageButton) findViewById(R.id.complect);
		complect.setOnClickListener(this);
		complect.setOnTouchListener(this);

		imageView = (ImageView) findViewById(R.id.imgfilter);
		progressBar = (ProgressBar) findViewById(R.id.pro);

		filterArray = new ArrayList<FilterInfo>();

		Intent intent = getIntent();
		currentPage = intent.getIntExtra("filter_currentPage", 0);
		final String path = intent.getStringExtra("filter_editimg");

		int Bitmapwidth = 0;
		int BitmapHeight = 0;

		// Both helpers decode bounds only and return 0 if decoding throws.
		Bitmapwidth = getBitmapOfWidth(intent.getStringExtra("filter_editimg"));
		BitmapHeight = getBitmapOfHeight(intent
				.getStringExtra("filter_editimg"));

		// 받은 이미지의 크기 비율에 맞춰서 512사이즈로 줄인다
		if (Bitmapwidth >= MAXBitmapsize && BitmapHeight >= MAXBitmapsize) {
			// Integer division sets the height. A 1024x2048 source gives 2048/(1024/512) = 1024,
			// so 512x1024 is requested. A 1000x800 source gives 1000/512 = 1, so 512x800 is
			// requested. The divisor is never zero because the width is at least 768 here.
			try {
				bitmap = BitmapHelper.decodeBitmapFromFile(
						intent.getStringExtra("filter_editimg"),
						BitmapResizing, BitmapHeight
								/ (Bitmapwidth / BitmapResizing));
			} catch (OutOfMemoryError e) {
				// When decoding runs out of memory, bitmap stays null and only the dialog is
				// shown.
				alertDialogShow alert = new alertDialogShow(EffectsFilterActivity.this);
				alert.outMemoryDialog();
			}
		} else {
			// Sources with either side below 768 are decoded at full size.
			bitmap = BitmapFactory.decodeFile(intent
					.getStringExtra("filter_editimg"));
		}

		finalbitmap = bitmap;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inSampleSize = 128;

		image_small = BitmapFactory.decodeFile(
				intent.getStringExtra("filter_editimg"), opts);

		// Center-cropped 200x200 copy of the working bitmap, given to the adapter as the base
		// image for the grid cells.
		image_small = ThumbnailUtils.extractThumbnail(bitmap, THUMBSIZE,
				THUMBSIZE);

		// Posted so it runs after layout, when getWidth and getHeight hold the view's real size.
		// The file is decoded again at that size, separately from the working bitmap.
		imageView.post(new Runnable() {

			@Override
			public void run() {
				imageView
						.setImageBitmap(BitmapHelper.decodeBitmapFromFile(path,
								imageView.getWidth(), imageView.getHeight()));
			}
		});

		clickPosition = -1;
		LoadGallery();

	}

	private void LoadGallery() {

		// Must run after image_small is set, because the adapter receives it here.
		twowaygrid = (TwoWayGridView) findViewById(R.id.galleryFilter);
		adapter = new ImageFilterAdapter(this, filterArray);
		adapter.setBitmap(image_small);
		twowaygrid.setAdapter(adapter);

		twowaygrid
				.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(TwoWayAdapterView<?> parent,
							View v, final int position, long id) {

						// A repeat tap on the same cell is ignored, but a tap on a different cell
						// starts a new task even while an earlier one is still running.
						if (clickPosition != position) {

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									processImageTask task = new processImageTask();
									task.setFilter((IImageFilter) adapter.getfilter(position));
									task.execute();
								}
							});
							// Recorded as soon as the task is started, before its result arrives.
							clickPosition = position;
						}
					}

				});

	}

	@Override
	public void onBackPressed() {
		// Both the hardware back key and the back button show a dialog instead of finishing
		// directly.
		alertDialogShow alert = new alertDialogShow(EffectsFilterActivity.this);
		alert.backDialog(EffectsFilterActivity.this);
	}

	@Override
	protected void onDestroy() {
		Logger.debug("EffectsFilterActivity onDestroy");
		// Unregistered before the bitmaps and adapter are released, so later requests stop
		// reaching this activity.
		kwonObserverGenerator.getInstance().removeListener("adapter_grid");

		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (finalbitmap != null) {
			finalbitmap.recycle();
			finalbitmap = null;
		}
		if (image_small != null) {
			image_small.recycle();
			image_small = null;
		}

		if (filterArray != null) {
			filterArray.clear();
			filterArray = null;
		}
		if (adapter != null) {
			adapter.close();
		}

		super.onDestroy();
	}

	/**
	 * Reads only the header (inJustDecodeBounds), so no pixels are allocated; returns 0 if
	 * decoding throws.
	 */
	public int getBitmapOfWidth(String pathName) {

		int width = 0;
		try {

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, opts);

			width = opts.outWidth;
		} catch (Exception e) {
		}
		return width;
	}

	public static int getBitmapOfHeight(String pathName) {

		int height = 0;
		try {

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, opts);
			height = opts.outHeight;
		} catch (Exception e) {
		}
		return height;
	}

	@Override
	public void request(kwonObserver request) {
		// Only requests on the "adapter_grid" interface trigger a refresh, and it goes through the
		// Handler so the adapter is touched on the thread that created it.
		if (request.getInterFace().equalsIgnoreCase("adapter_grid")) {
			notifyDataSetChanged.sendEmptyMessage(0);
		}
	}

	@Override
	public String requestWithResponse(kwonObserver request) {

		return null;
	}

	/**
	 * setFilter shows the progress bar, doInBackground applies the filter, and the bar is hidden
	 * again either in onPostExecute on success or in the catch block on failure.
	 */
	public class processImageTask extends AsyncTask<Void, Void, Bitmap> {

		private IImageFilter filter;

		public processImageTask(IImageFilter imageFilter) {
			filter = imageFilter;
			progressVisibility.sendEmptyMessage(1);
		}

		/**
		 * The grid uses this constructor, then supplies the filter through setFilter.
		 */
		public processImageTask() {
		}

		public void setFilter(IImageFilter imageFilter) {
			filter = imageFilter;
			progressVisibility.sendEmptyMessage(1);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// 화면에 표시되는 바이트 공간에 effect적용시킨다
		@Override
		public Bitmap doInBackground(final Void... params) {

			Image img = null;
			try {
				Image srcImg = new Image(bitmap);
				img = srcImg;

				// With no filter, the unfiltered working image is returned.
				if (filter != null) {

					img = filter.process(srcImg);
					img.copyPixelsFromBuffer();

				}

				return img.getImage();
			} catch (Exception e) {
				// On any exception, a live destination bitmap is recycled, the progress bar is
				// hidden and the task returns null.
				if (img != null && img.destImage != null && !img.destImage.isRecycled()) {

					img.destImage.recycle();
					img.destImage = null;
				}

				progressVisibility.sendEmptyMessage(0);
			} finally {
				if (img != null && img.image.isRecycled()) {

					img.image.recycle();
					img.image = null;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result leaves the shown image and finalbitmap as they were.
			if (result != null) {

				super.onPostExecute(result);
				imageView.setImageBitmap(result);

				finalbitmap = result;
				progressVisibility.sendEmptyMessage(0);

			}
		}
	}

	class notifyDataSetChanged implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {

			try {
				// Exceptions are logged rather than thrown; returning true marks the message as
				// handled.
				adapter.notifyDataSetChanged();

			} catch (Exception e) {
				Logger.error(e);
			}

			return true;
		}

	}

	class setVisible implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {

			try {
				if (progressBar != null) {
					// Codes other than 0 and 1 are ignored, as is a missing progress bar.
					if (msg.what == 0) {
						progressBar.setVisibility(View.GONE);
					} else if (msg.what == 1) {
						progressBar.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
			}
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			onBackPressed();
		} else if (id == R.id.complect) {
			Intent intent = new Intent(this, EditViewActivity.class);
			// The current time in milliseconds is passed to the saver as a string, and its return
			// value becomes the filter_editimg extra.
			intent.putExtra("filter_editimg", saveBitmaptoJpeg.SaveBitmaptoJpeg(finalbitmap,
					Gobal.TempFileName, Long.toString(System.currentTimeMillis()), Gobal.OriginalQulity));
			intent.putExtra("filter_currentPage", currentPage);
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Swaps button artwork on press and release; returning false lets the click listener still
		// fire.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ButtonOn(v);
			break;
		case MotionEvent.ACTION_UP:
			ButtonOff(v);
			break;
		default:
			break;
		}
		return false;
	}

	private void ButtonOn(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			back.setBackgroundResource(R.drawable.cancel_on);
		} else if (id == R.id.complect) {
			complect.setBackgroundResource(R.drawable.check_on);
		}

	}

	private void ButtonOff(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			back.setBackgroundResource(R.drawable.cancel_off);
		} else if (id == R.id.complect) {
			complect.setBackgroundResource(R.drawable.check_off);
		}

	}

}
