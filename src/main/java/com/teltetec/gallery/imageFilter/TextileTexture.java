package com.teltetec.gallery.imageFilter;

/** Woven cloth: cells of threads running alternately across and down. */
public class TextileTexture implements ITextureGenerator {
	@Override
	public float get(float x, float y) {
		x *= 40;
		y *= 40;
		int i = (int) x, j = (int) y;
		return (float) Math.sin(Math.PI * ((i + j) % 2 == 0 ? y - j : x - i));
	}
}
