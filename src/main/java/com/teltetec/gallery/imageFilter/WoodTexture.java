package com.teltetec.gallery.imageFilter;

/** Wood: year rings around the middle, bent by noise. */
public class WoodTexture implements ITextureGenerator {
	@Override
	public float get(float x, float y) {
		float dx = x - 0.5f, dy = y - 0.5f, r = (float) Math.sqrt(dx * dx + dy * dy) * 30 + Image.fbm(x * 4, y * 4, 3) * 4;
		return r - (int) r;
	}
}
