/*
 * Warps the picture through rotated square tiles. Each target point is turned into the tile frame,
 * moved toward or away from its tile's centre by a factor k, and turned back to give the source
 * point.
 */
package com.teltetec.gallery.imageFilter;

/** Glass tiles of the given size, turned by angle degrees: mode 1 magnifies inside each tile, mode 2 shrinks. */
public class TileReflectionFilter implements IImageFilter {
	private final int size, curvature, angle;
	private final byte mode;

	/**
	 * Defaults to no rotation and mode 1.
	 */
	public TileReflectionFilter(int size, int curvature) {
		this(size, curvature, 0, (byte) 1);
	}

	public TileReflectionFilter(int size, int curvature, int angle, byte mode) {
		this.size = size;
		this.curvature = curvature;
		this.angle = angle;
		this.mode = mode;
	}

	@Override
	public Image process(Image in) {
		float cos = (float) Math.cos(Math.toRadians(angle)), sin = (float) Math.sin(Math.toRadians(angle));
		// k is 1 - curvature / size in mode 1 and 1 + curvature / size otherwise; size 20 and
		// curvature 5 give 0.75, so sources crowd the centre and the tile magnifies.
		float k = 1 - (mode == 1 ? 1 : -1) * curvature / (float) size;
		return in.warp((x, y, p) -> {
			float u = x * cos + y * sin, v = y * cos - x * sin;
			// Centre of the tile holding (u, v); floor keeps tiles aligned for negative
			// coordinates too.
			float cu = (float) Math.floor(u / size) * size + size / 2f, cv = (float) Math.floor(v / size) * size + size / 2f;
			u = cu + (u - cu) * k;
			v = cv + (v - cv) * k;
			p[0] = u * cos - v * sin;
			p[1] = u * sin + v * cos;
		});
	}
}
