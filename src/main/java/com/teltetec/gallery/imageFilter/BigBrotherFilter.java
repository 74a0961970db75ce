package com.teltetec.gallery.imageFilter;

/** A surveillance camera: hard grey picture, dark scan lines and corners. */
public class BigBrotherFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			int l = (int) (((Image.lum(r, g, b) - 128) * 1.5f + 128) * in.shade(x, y, 0.6f));
			return Image.grey(y % 3 == 0 ? l / 2 : l);
		});
	}
}
