package com.teltetec.gallery.imageFilter;

/** Folds every channel at its middle: bright becomes dark again, for crushed, psychedelic colours. */
public class SmashColorFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.curve(v -> 2 * Math.min(v, 255 - v));
	}
}
