package com.teltetec.gallery.imageFilter;

/** The negative. */
public class InvertFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.curve(v -> 255 - v);
	}
}
