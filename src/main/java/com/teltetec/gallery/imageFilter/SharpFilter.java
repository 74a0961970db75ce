package com.teltetec.gallery.imageFilter;

/** Sharpens: each pixel moves away from the mean of its neighbours. */
public class SharpFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			int sr = 0, sg = 0, sb = 0;
			for (int j = -1; j <= 1; j++)
				for (int i = -1; i <= 1; i++) {
					int c = in.get(x + i, y + j);
					sr += c >> 16 & 255; sg += c >> 8 & 255; sb += c & 255;
				}
			return Image.rgb(r + (10 * r - sr) / 2, g + (10 * g - sg) / 2, b + (10 * b - sb) / 2);
		});
	}
}
