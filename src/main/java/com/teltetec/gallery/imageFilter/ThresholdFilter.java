package com.teltetec.gallery.imageFilter;

/** Black below middle brightness, white above. */
public class ThresholdFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> Image.grey(Image.lum(r, g, b) < 128 ? 0 : 255));
	}
}
