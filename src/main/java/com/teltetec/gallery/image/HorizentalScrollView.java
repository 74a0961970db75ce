/*
 * Builds a horizontal strip of images from a comma-separated list of file paths. The constructor
 * splits the list and decodes each file through BitmapHelper at the display width. Each bitmap
 * goes into a one-screen-wide ImageView inside mBtLayout, which sits in a HorizontalScrollView
 * added to this layout.
 */
package com.teltetec.gallery.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HorizentalScrollView extends LinearLayout {

	public HorizontalScrollView mHorizentalScrollView;
	public LinearLayout mBtLayout;
	public String img;
	public Display dis;
	public boolean firstDragFlag = true;
	public boolean dragFlag = false;

	float startXPostion = 0;
	float endXPostion = 0;
	public int scrollby = 0;
	public int numImg = 0;
	public String result[];

	@SuppressLint("NewApi")
	public HorizentalScrollView(Context context, String path) {
		super(context);

		mBtLayout = new LinearLayout(context);
		img = path;
		// An empty path splits into one empty entry, so one ImageView is still created.
		result = path.split(",");
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		dis = wm.getDefaultDisplay();

		// total width of all images laid side by side
		numImg = result.length * dis.getWidth();

		for (int i = 0; i < result.length; i++) {
			final ImageView imageview = new ImageView(context);

			Bitmap image = BitmapHelper.decodeBitmapFromFile(result[i], dis.getWidth(), 0);
			imageview.setImageBitmap(image);

			// Each cell is exactly one display wide, so three paths on a 1080-pixel display give a
			// 3240-pixel strip, matching numImg.
			imageview.setLayoutParams(new LayoutParams(dis.getWidth(),
					LayoutParams.MATCH_PARENT));

			// CENTER draws the bitmap unscaled in the middle of its cell and crops whatever
			// exceeds it.
			imageview.setScaleType(ImageView.ScaleType.CENTER);

			mBtLayout.addView(imageview);
		}

		mHorizentalScrollView = new HorizontalScrollView(context);
		mHorizentalScrollView.addView(mBtLayout);
		this.addView(mHorizentalScrollView);

	}

}
