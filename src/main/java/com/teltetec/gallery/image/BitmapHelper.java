package com.teltetec.gallery.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper {

	/**
	 * 파일에서 비트맵을 읽는다. width, height 가 0 이면 원본 크기로,
	 * 아니면 width x height 보다 작아지지 않는 가장 큰 2의 배수로 줄여서 읽는다.
	 */
	public static Bitmap decodeBitmapFromFile(String path, int width, int height) {
		if (width == 0 && height == 0) {
			return BitmapFactory.decodeFile(path);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 비트맵의 가로 세로를 percent(%) 크기로 줄인다.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int percent) {
		int width = bitmap.getWidth() * percent / 100;
		int height = bitmap.getHeight() * percent / 100;
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
