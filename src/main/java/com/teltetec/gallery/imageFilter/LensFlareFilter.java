package com.teltetec.gallery.imageFilter;

/** A lens flare: a bright spot in the upper left, a halo ring, and two ghosts on the line through the centre. */
public class LensFlareFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		float fx = in.width / 4f, fy = in.height / 4f, R = Math.min(in.width, in.height);
		return in.map((x, y, r, g, b) -> {
			float d = (float) Math.hypot(x - fx, y - fy) / R;
			float core = (float) (Math.exp(-d * d / 0.01) + 0.3 * Math.exp(-d * d / 0.05));
			float ghost = (float) (0.3 * Math.exp(-Math.pow((d - 0.3) / 0.015, 2))
					+ 0.3 * Math.exp(-Math.pow(Math.hypot(x - 2 * fx, y - 2 * fy) / R / 0.05, 2))
					+ 0.25 * Math.exp(-Math.pow(Math.hypot(x - 3 * fx, y - 3 * fy) / R / 0.08, 2)));
			return Image.rgb(r + (int) (255 * core + 150 * ghost), g + (int) (240 * core + 200 * ghost), b + (int) (200 * core + 255 * ghost));
		});
	}
}
