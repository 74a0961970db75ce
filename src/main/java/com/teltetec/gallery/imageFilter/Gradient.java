package com.teltetec.gallery.imageFilter;

/** Colours spread evenly from t = 0 to t = 1. */
public class Gradient {
	private final int[] colors;

	public Gradient(int... colors) {
		this.colors = colors;
	}

	public int get(float t) {
		float f = Math.max(0, Math.min(1, t)) * (colors.length - 1);
		int i = Math.min((int) f, colors.length - 2);
		return Image.mix(colors[i], colors[i + 1], f - i);
	}

	/** Sunset: orange sky to violet ground. */
	public static Gradient Scene() {
		return new Gradient(0xFF8C00, 0xFFD27F, 0x5A2890);
	}

	/** Day: blue sky to green meadow. */
	public static Gradient Scene1() {
		return new Gradient(0x3C8CFF, 0xDCF0FF, 0x50B43C);
	}

	/** Dusk: rose to deep blue. */
	public static Gradient Scene2() {
		return new Gradient(0xFF6E96, 0xB464C8, 0x1E2878);
	}

	/** Autumn: gold to brown. */
	public static Gradient Scene3() {
		return new Gradient(0xFFE650, 0xF0963C, 0x783C14);
	}
}
