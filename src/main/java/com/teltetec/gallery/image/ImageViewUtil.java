package com.teltetec.gallery.image;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

public class ImageViewUtil {

	/**
	 * 뷰 안에서 FIT_CENTER 로 그려진 비트맵의 영역을 구한다. (가운데 정렬, 비율 유지)
	 */
	public static Rect getBitmapRect(Bitmap bitmap, View view, ImageView.ScaleType scaleType) {
		int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();

		float scale = Math.min(viewWidth / (float) bitmap.getWidth(), viewHeight / (float) bitmap.getHeight());
		int width = Math.round(bitmap.getWidth() * scale);
		int height = Math.round(bitmap.getHeight() * scale);

		int left = view.getPaddingLeft() + (viewWidth - width) / 2;
		int top = view.getPaddingTop() + (viewHeight - height) / 2;
		return new Rect(left, top, left + width, top + height);
	}
}
