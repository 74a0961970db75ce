package com.teltetec.gallery.imageFilter;

import android.graphics.Bitmap;

import com.teltetec.gallery.adapter.ImageFilterAdapter;

/** A filter of the list and its thumbnail. */
public class FilterInfo {
	public IImageFilter filter;
	public Bitmap bitmap;

	public FilterInfo(IImageFilter filter) {
		this.filter = filter;
	}

	public void Process() {
		Image img = filter.process(new Image(ImageFilterAdapter.bitmap));
		img.copyPixelsFromBuffer();
		bitmap = img.getImage();
	}
}
