package com.teltetec.gallery.imageFilter;

/** Averages the picture with its copies turned by 360 / count degrees about the centre. */
public class IllusionFilter implements IImageFilter {
	private final int count;

	public IllusionFilter(int count) {
		this.count = count;
	}

	@Override
	public Image process(Image in) {
		float cx = in.width / 2f, cy = in.height / 2f;
		return in.map((x, y, r, g, b) -> {
			int sr = r, sg = g, sb = b;
			for (int k = 1; k < count; k++) {
				double a = 2 * Math.PI * k / count, dx = x - cx, dy = y - cy;
				int c = in.get((int) (cx + dx * Math.cos(a) - dy * Math.sin(a)), (int) (cy + dx * Math.sin(a) + dy * Math.cos(a)));
				sr += c >> 16 & 255; sg += c >> 8 & 255; sb += c & 255;
			}
			return Image.rgb(sr / count, sg / count, sb / count);
		});
	}
}
