package com.dranorio.kwonutils.etc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RecycleUtils {

	// View 트리를 돌면서 drawable 을 떼어내고 그 bitmap 을 recycle 한다.
	public static void recursiveRecycle(View root) {
		if (root == null) {
			return;
		}
		Drawable background = root.getBackground();
		root.setBackgroundDrawable(null);
		recycle(background);

		if (root instanceof ImageView) {
			ImageView imageView = (ImageView) root;
			Drawable image = imageView.getDrawable();
			imageView.setImageDrawable(null);
			recycle(image);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				recursiveRecycle(group.getChildAt(i));
			}
		}
	}

	private static void recycle(Drawable drawable) {
		if (drawable == null) {
			return;
		}
		drawable.setCallback(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}
}
