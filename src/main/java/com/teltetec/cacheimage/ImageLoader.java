package com.teltetec.cacheimage;

import android.content.Context;

import java.io.File;

// 캐시 폴더 아래 이미지 캐시 폴더.
public class ImageLoader {

	private File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "cacheimage");
		cacheDir.mkdirs();
	}

	public void clearCache() {
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}
}
