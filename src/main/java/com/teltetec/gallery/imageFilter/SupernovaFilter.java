package com.teltetec.gallery.imageFilter;

/** A star in the colour at the centre: a glow of the radius and rays in spokes fixed directions. */
public class SupernovaFilter implements IImageFilter {
	private final int color, radius, spokes;

	public SupernovaFilter(int color, int radius, int spokes) {
		this.color = color;
		this.radius = radius;
		this.spokes = spokes;
	}

	@Override
	public Image process(Image in) {
		float cx = in.width / 2f, cy = in.height / 2f;
		return in.map((x, y, r, g, b) -> {
			float dx = x - cx, dy = y - cy, t = radius / ((float) Math.sqrt(dx * dx + dy * dy) + 1);
			int s = (int) ((Math.atan2(dy, dx) / Math.PI + 1) * spokes / 2) % spokes;
			float v = Math.min(1, t * t + t * (Image.hash(s, spokes) & 255) / 255f);
			return Image.mix(Image.rgb(r, g, b), Image.mix(color, 0xFFFFFF, Math.min(1, t * t)), v);
		});
	}
}
