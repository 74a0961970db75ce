package com.teltetec.gallery.imageFilter;

import java.util.Random;

/** Random grain of up to 40 levels per pixel. */
public class NoiseFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		Random random = new Random();
		return in.map((x, y, r, g, b) -> {
			int n = random.nextInt(81) - 40;
			return Image.rgb(r + n, g + n, b + n);
		});
	}
}
