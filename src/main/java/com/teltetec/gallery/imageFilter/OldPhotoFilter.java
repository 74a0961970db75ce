package com.teltetec.gallery.imageFilter;

/** An old photo: faded sepia, dark corners and a few light vertical scratches. */
public class OldPhotoFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		return in.map((x, y, r, g, b) -> {
			int l = Image.lum(r, g, b) * 3 / 4 + 30;
			if ((Image.hash(x, 7) & 127) == 0 && (Image.hash(x, y / 20) & 3) != 0) l += 60;
			return Image.mul(l + 40, l + 20, l - 10, in.shade(x, y, 0.5f));
		});
	}
}
