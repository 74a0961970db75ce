package com.teltetec.gallery.imageFilter;

/** Brighter, with more contrast. */
public class BrightContrastFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.curve(v -> (int) ((v - 128) * 1.3f + 148));
	}
}
