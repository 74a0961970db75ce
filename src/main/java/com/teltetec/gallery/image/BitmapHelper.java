package com.teltetec.gallery.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapHelper {

	/**
	 * 파일에서 비트맵을 읽는다. width, height 가 0 이면 원본 크기로,
	 * 아니면 width x height 보다 작아지지 않는 가장 큰 2의 배수로 줄여서 읽는다.
	 * 파일의 EXIF 방향만큼 돌려서 바로 세운다.
	 */
	public static Bitmap decodeBitmapFromFile(String path, int width, int height) {
		if (width == 0 && height == 0) {
			return rotateByExif(path, BitmapFactory.decodeFile(path));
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
		return rotateByExif(path, BitmapFactory.decodeFile(path, options));
	}

	private static Bitmap rotateByExif(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int degrees;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				return bitmap;
			}
		} catch (IOException e) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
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
