package com.teltetec.gallery.imageFilter;

/** An X-ray: inverted brightness in cold blue. */
public class XRadiationFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			int l = 255 - Image.lum(r, g, b);
			return Image.rgb(l * 3 / 4, l * 7 / 8, l);
		});
	}
}
