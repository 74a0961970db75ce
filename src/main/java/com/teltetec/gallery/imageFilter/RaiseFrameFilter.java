package com.teltetec.gallery.imageFilter;

/** A raised frame of the given width: lit on the top and left, shaded on the bottom and right. */
public class RaiseFrameFilter implements IImageFilter {
	private final int size;

	public RaiseFrameFilter(int size) {
		this.size = size;
	}

	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			int e = Math.min(Math.min(x, y), Math.min(in.width - 1 - x, in.height - 1 - y));
			int d = e >= size ? 0 : x == e || y == e ? 70 : -70;
			return Image.rgb(r + d, g + d, b + d);
		});
	}
}
