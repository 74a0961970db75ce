package com.teltetec.gallery.imageFilter;

/** Marble: diagonal veins bent by noise. */
public class MarbleTexture implements ITextureGenerator {
	@Override
	public float get(float x, float y) {
		return 0.5f + 0.5f * (float) Math.sin((x + y) * 20 + Image.fbm(x * 6, y * 6, 4) * 12);
	}
}
