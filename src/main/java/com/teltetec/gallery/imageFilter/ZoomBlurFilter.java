package com.teltetec.gallery.imageFilter;

/** Averages each pixel with the pixels on the way to the centre, over length percent of that way. */
public class ZoomBlurFilter implements IImageFilter {
	private final int length;

	public ZoomBlurFilter(int length) {
		this.length = length;
	}

	@Override
	public Image process(Image in) {
		float cx = in.width / 2f, cy = in.height / 2f, k = length / 800f;
		return in.map((x, y, r, g, b) -> {
			int sr = 0, sg = 0, sb = 0;
			for (int s = 0; s < 9; s++) {
				float f = 1 - s * k;
				int c = in.sample(cx + (x - cx) * f, cy + (y - cy) * f);
				sr += c >> 16 & 255; sg += c >> 8 & 255; sb += c & 255;
			}
			return Image.rgb(sr / 9, sg / 9, sb / 9);
		});
	}
}
