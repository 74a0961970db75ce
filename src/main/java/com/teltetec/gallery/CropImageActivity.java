/*
 * Lets the user crop an image file given by path, choose a fixed aspect ratio or free cropping,
 * rotate it by quarter turns, and return the result to the caller. onCreate reads the path, page
 * and crop type from the launching intent, then loads a bitmap sized to the crop view once that
 * view is laid out. The crop button writes the crop to a JPEG and hands its path and the page back
 * through setResult. The preset buttons keep exactly one selected at a time and all set the same
 * crop view's ratio.
 */
package com.teltetec.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.gallery.bean.Gobal;
import com.teltetec.gallery.cropper.CropImageView;
import com.teltetec.gallery.cropper.CropImageView.CropShape;
import com.teltetec.gallery.dialog.alertDialogShow;
import com.teltetec.gallery.image.BitmapHelper;
import com.teltetec.gallery.image.saveBitmaptoJpeg;
import com.dranorio.kwonutils.etc.RecycleUtils;

public class CropImageActivity extends Activity implements OnClickListener,
		OnTouchListener {

	/**
	 * rocate, crop and back get both click and touch listeners; the touch listener only swaps
	 * their pressed and released drawables.
	 */
	public ImageButton rocate, crop, back;

	/**
	 * Page index from the launching intent, passed back unchanged with the crop result.
	 */
	public int currentPage;

	/**
	 * Last cropped bitmap, kept in a field so onDestroy can recycle it.
	 */
	Bitmap croppedImage;
	CropImageView img;

	ImageView after;

	ImageButton free, one, three, four, five, six;

	/**
	 * Bundle keys under which the two ratio fields survive instance-state saving.
	 */
	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X",
			ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
	private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES,
			mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;

	/**
	 * DEFAULT_ASPECT_RATIO_VALUES seeds both ratio fields; each rotate tap passes
	 * ROTATE_NINETY_DEGREES to the crop view.
	 */
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10,
			ROTATE_NINETY_DEGREES = 90;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ASPECT_RATIO_X, mAspectRatioX);
		outState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt yields 0 when a key is absent from the bundle.
		mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X);
		mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cropimage);

		final Intent intent = getIntent();
		currentPage = intent.getIntExtra("crop_currentPage", 0);

		// Path of the image file to crop; it is decoded later, inside the posted runnable.
		final String cropimg = intent.getStringExtra("crop_editimg");

		// 크롭 뷰 이미지

		img = (CropImageView) findViewById(R.id.imgview);

		img.setFixedAspectRatio(true);
		img.setGuidelines(1);
		img.setCropShape(CropShape.RECTANGLE);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// OnClick Listener

		rocate = (ImageButton) findViewById(R.id.rocate);
		rocate.setOnClickListener(this);
		rocate.setOnTouchListener(this);

		crop = (ImageButton) findViewById(R.id.crop);
		crop.setOnClickListener(this);
		crop.setOnTouchListener(this);

		free = (ImageButton) findViewById(R.id.free);
		free.setOnClickListener(this);

		one = (ImageButton) findViewById(R.id.one);
		one.setOnClickListener(this);

		three = (ImageButton) findViewById(R.id.three);
		three.setOnClickListener(this);

		four = (ImageButton) findViewById(R.id.four);
		four.setOnClickListener(this);

		five = (ImageButton) findViewById(R.id.five);
		five.setOnClickListener(this);

		six = (ImageButton) findViewById(R.id.six);
		six.setOnClickListener(this);

		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setOnTouchListener(this);
		
		after = (ImageView) findViewById(R.id.after);

		// 크롭 타입설정(1타입은 2:1, 1:1.4 비율만 있음)
		int CROP_TYPE = getIntent().getIntExtra("crop_type", 0);

		// For the pamm crop type, only the 2:1 and 1:1.4 presets stay visible, and a description
		// text is shown.
		if (CROP_TYPE == GalleryActivity.CROP_TYPE_PAMM) {
			findViewById(R.id.free_layout).setVisibility(View.GONE);
			findViewById(R.id.one_layout).setVisibility(View.GONE);
			findViewById(R.id.three_layout).setVisibility(View.GONE);
			findViewById(R.id.four_layout).setVisibility(View.GONE);

			findViewById(R.id.text_desc).setVisibility(View.VISIBLE);

		}

		// Every launch starts on the 1:1.4 preset with the six button selected, whatever the crop
		// type.
		img.setFixedAspectRatio(true);
		free.setSelected(false);
		one.setSelected(false);
		three.setSelected(false);
		four.setSelected(false);
		five.setSelected(false);
		six.setSelected(true);
		img.setAspectRatio(1f, 1.4f);

			// Posting defers decoding until the view has been laid out, so getWidth and getHeight
			// give real sizes for the decode to scale to rather than zeros.
			img.post(new Runnable() {
				@Override
				public void run() {
					// An OutOfMemoryError while decoding is caught and shown as a dialog, and the
					// crop view is left without an image.
					try {

					Logger.debug("크롭 이미지 뷰 사이즈 : " + img.getWidth() + ","
							+ img.getHeight());

					Bitmap image = BitmapHelper.decodeBitmapFromFile(cropimg,
							img.getWidth(), img.getHeight());

					img.setImageBitmap(image);
					} catch (OutOfMemoryError e) {
						alertDialogShow al = new alertDialogShow(CropImageActivity.this);
						al.outMemoryDialog();
					}
				}
			});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.rocate) {
			img.rotateImage(ROTATE_NINETY_DEGREES);

		} else if (id == R.id.crop) {

			// The cropped bitmap is shown in the after view and the crop view is hidden before
			// saving and finishing.
			croppedImage = img.getCroppedImage();

			after.setImageBitmap(croppedImage);
			img.setVisibility(View.GONE);

			// The target class is unused here; setResult returns this intent to the caller, which
			// reads crop_img and page from it.
			Intent cropimg = new Intent(this, EditViewActivity.class);

			// The current time in milliseconds serves as the file name, so each crop is written to
			// a new file.
			String cropped_img = saveBitmaptoJpeg.SaveBitmaptoJpeg(croppedImage,
					Gobal.TempFileName, Long.toString(System.currentTimeMillis()),
					Gobal.OriginalQulity);

			Logger.debug("이미지 저장 " + cropped_img);

			cropimg.putExtra("crop_img", cropped_img);
			cropimg.putExtra("page", currentPage);
			// 임시 저장 이미지 경로를 edit view 에 넘겨줌
			setResult(RESULT_OK, cropimg);
			finish();

		} else if (id == R.id.free) {

			// Free mode turns off the fixed ratio but leaves the previously set ratio values on
			// the view.
			img.setFixedAspectRatio(false);
			free.setSelected(true);
			one.setSelected(false);
			three.setSelected(false);
			four.setSelected(false);
			five.setSelected(false);
			six.setSelected(false);

		} else if (id == R.id.one) {
			img.setFixedAspectRatio(true);
			img.setAspectRatio(1f, 1f);
			free.setSelected(false);
			one.setSelected(true);
			three.setSelected(false);
			four.setSelected(false);
			five.setSelected(false);
			six.setSelected(false);

			Logger.debug("1:1");

		} else if (id == R.id.three) {
			img.setFixedAspectRatio(true);
			img.setAspectRatio(3f, 2f);
			free.setSelected(false);
			one.setSelected(false);
			three.setSelected(true);
			four.setSelected(false);
			five.setSelected(false);
			six.setSelected(false);

			Logger.debug("3:2");

		} else if (id == R.id.four) {
			img.setFixedAspectRatio(true);
			
			free.setSelected(false);
			one.setSelected(false);
			three.setSelected(false);
			four.setSelected(true);
			five.setSelected(false);
			six.setSelected(false);
			img.setAspectRatio(4f, 3f);
			Logger.debug("4:3");

		} else if (id == R.id.five) {
			img.setFixedAspectRatio(true);
			
			free.setSelected(false);
			one.setSelected(false);
			three.setSelected(false);
			four.setSelected(false);
			five.setSelected(true);
			six.setSelected(false);
			img.setAspectRatio(2f, 1f);
			Logger.debug("2:1");

		} else if (id == R.id.six) {
			img.setFixedAspectRatio(true);
			free.setSelected(false);
			one.setSelected(false);
			three.setSelected(false);
			four.setSelected(false);
			five.setSelected(false);
			six.setSelected(true);
			img.setAspectRatio(1f, 1.4f);
			Logger.debug("1:2 팜사이즈");

		} else if (id == R.id.back) {
			// Routes the on-screen back button through the same dialog as the hardware back key.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {

		// Replaces the default finish with a dialog; whether the activity closes depends on
		// backDialog.
		alertDialogShow al = new alertDialogShow(this);
		al.backDialog(this);
	}

	@Override
	protected void onDestroy() {

		// The bitmap is nulled after recycling so it is not recycled again.
		if (croppedImage != null) {
			croppedImage.recycle();
			croppedImage = null;
		}

		// Hands the whole window view tree to RecycleUtils before the superclass teardown runs.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());

		super.onDestroy();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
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

		// Returning false leaves the event unconsumed, so onClick still fires after the drawable
		// swap.
		return false;
	}

	/**
	 * Only the three buttons with touch listeners have pressed drawables; any other id is ignored.
	 */
	private void ButtonOn(View v) {

		int id = v.getId();

		if (id == R.id.rocate) {

			rocate.setBackgroundResource(R.drawable.rotate_on);

		} else if (id == R.id.crop) {

			crop.setBackgroundResource(R.drawable.check_on);

		} else if (id == R.id.back) {
			back.setBackgroundResource(R.drawable.cancel_on);
		}

	}

	/**
	 * On ACTION_UP, restores the released drawables for the same three buttons that ButtonOn
	 * handles.
	 */
	private void ButtonOff(View v) {

		int id = v.getId();

		if (id == R.id.rocate) {

			rocate.setBackgroundResource(R.drawable.rotate_off);

		} else if (id == R.id.crop) {

			crop.setBackgroundResource(R.drawable.check_off);

		} else if (id == R.id.back) {
			back.setBackgroundResource(R.drawable.cancel_off);
		}

	}

	

}
