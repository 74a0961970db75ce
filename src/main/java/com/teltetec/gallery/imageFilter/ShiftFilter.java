package com.teltetec.gallery.imageFilter;

/** Shifts bands of eight rows sideways by a fixed pattern of up to amount pixels. */
public class ShiftFilter implements IImageFilter {
	private final int amount;

	public ShiftFilter(int amount) {
		this.amount = amount;
	}

	@Override
	public Image process(Image in) {
		return in.warp((x, y, p) -> {
			p[0] = x + Image.hash(y / 8, 0) % (amount + 1);
			p[1] = y;
		});
	}
}
