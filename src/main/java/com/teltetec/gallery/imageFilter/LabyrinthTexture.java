package com.teltetec.gallery.imageFilter;

/** A maze: one diagonal wall in each cell, its direction taken from the cell's hash. */
public class LabyrinthTexture implements ITextureGenerator {
	@Override
	public float get(float x, float y) {
		x *= 24;
		y *= 24;
		int i = (int) x, j = (int) y;
		float u = x - i, v = y - j, d = (Image.hash(i, j) & 1) == 0 ? Math.abs(u - v) : Math.abs(u + v - 1);
		return d < 0.2f ? 0 : 1;
	}
}
