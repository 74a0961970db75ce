package com.teltetec.gallery.imageFilter;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.function.IntUnaryOperator;

/** A picture being filtered: filters read the source pixels src and write the result pixels dst. */
public class Image {
	public Bitmap image; // source
	public Bitmap destImage; // result
	public int width, height;
	public int[] src, dst;

	/** Gives the result colour of the pixel at x, y with source colour r, g, b. */
	public interface Pixel { int at(int x, int y, int r, int g, int b); }

	/** Puts into p the source point of the pixel at x, y. */
	public interface Warp { void at(int x, int y, float[] p); }

	/** Puts into p the source distance and angle of the pixel at distance r and angle a from the centre. */
	public interface Polar { void at(float r, float a, float[] p); }

	public Image(Bitmap img) {
		image = img;
		width = img.getWidth();
		height = img.getHeight();
		destImage = img.copy(Bitmap.Config.ARGB_8888, true);
		src = new int[width * height];
		img.getPixels(src, 0, width, 0, 0, width, height);
		dst = src.clone();
	}

	public Bitmap getImage() {
		return destImage;
	}

	public void copyPixelsFromBuffer() {
		destImage.setPixels(dst, 0, width, 0, 0, width, height);
	}

	public Image map(Pixel p) {
		for (int y = 0, i = 0; y < height; y++)
			for (int x = 0; x < width; x++, i++) {
				int c = src[i];
				dst[i] = 0xFF000000 | p.at(x, y, c >> 16 & 255, c >> 8 & 255, c & 255);
			}
		return this;
	}

	/** Maps every channel through f. */
	public Image curve(IntUnaryOperator f) {
		int[] t = new int[256];
		for (int v = 0; v < 256; v++) t[v] = clamp(f.applyAsInt(v));
		return map((x, y, r, g, b) -> rgb(t[r], t[g], t[b]));
	}

	/** Multiplies every colour with a 3 by 3 matrix, row by row. */
	public Image matrix(float... m) {
		return map((x, y, r, g, b) -> rgb((int) (m[0] * r + m[1] * g + m[2] * b),
				(int) (m[3] * r + m[4] * g + m[5] * b), (int) (m[6] * r + m[7] * g + m[8] * b)));
	}

	public Image warp(Warp w) {
		float[] p = new float[2];
		return map((x, y, r, g, b) -> {
			w.at(x, y, p);
			return sample(p[0], p[1]);
		});
	}

	public Image polar(Polar f) {
		float cx = width / 2f, cy = height / 2f;
		return warp((x, y, p) -> {
			float dx = x - cx, dy = y - cy;
			f.at((float) Math.sqrt(dx * dx + dy * dy), (float) Math.atan2(dy, dx), p);
			float r = p[0], a = p[1];
			p[0] = cx + r * (float) Math.cos(a);
			p[1] = cy + r * (float) Math.sin(a);
		});
	}

	/** The source blurred with radius r (two box passes each way). */
	public int[] blur(int r) {
		int[] a = src.clone(), t = new int[a.length];
		for (int pass = 0; pass < 2; pass++) {
			box(a, t, height, width, width, 1, r);
			box(t, a, width, height, 1, width, r);
		}
		return a;
	}

	private static void box(int[] in, int[] out, int lines, int len, int lineStep, int step, int r) {
		int n = 2 * r + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep, sr = 0, sg = 0, sb = 0;
			for (int k = -r; k <= r; k++) {
				int c = in[base + Math.min(Math.max(k, 0), len - 1) * step];
				sr += c >> 16 & 255; sg += c >> 8 & 255; sb += c & 255;
			}
			for (int k = 0; k < len; k++) {
				out[base + k * step] = rgb(sr / n, sg / n, sb / n);
				int c1 = in[base + Math.min(k + r + 1, len - 1) * step], c0 = in[base + Math.max(k - r, 0) * step];
				sr += (c1 >> 16 & 255) - (c0 >> 16 & 255);
				sg += (c1 >> 8 & 255) - (c0 >> 8 & 255);
				sb += (c1 & 255) - (c0 & 255);
			}
		}
	}

	/** The source with every size by size block filled with its mean colour. */
	public int[] blocks(int size) {
		int[] out = new int[src.length];
		for (int by = 0; by < height; by += size)
			for (int bx = 0; bx < width; bx += size) {
				int ex = Math.min(bx + size, width), ey = Math.min(by + size, height), n = (ex - bx) * (ey - by), sr = 0, sg = 0, sb = 0;
				for (int y = by; y < ey; y++)
					for (int x = bx; x < ex; x++) {
						int c = src[y * width + x];
						sr += c >> 16 & 255; sg += c >> 8 & 255; sb += c & 255;
					}
				for (int y = by; y < ey; y++) Arrays.fill(out, y * width + bx, y * width + ex, rgb(sr / n, sg / n, sb / n));
			}
		return out;
	}

	/** Source pixel; points outside take the nearest edge pixel. */
	public int get(int x, int y) {
		return src[Math.min(Math.max(y, 0), height - 1) * width + Math.min(Math.max(x, 0), width - 1)];
	}

	/** Source colour between pixels, interpolated. */
	public int sample(float fx, float fy) {
		int x = (int) Math.floor(fx), y = (int) Math.floor(fy), a = get(x, y), b = get(x + 1, y), c = get(x, y + 1), d = get(x + 1, y + 1), out = 0xFF000000;
		float u = fx - x, v = fy - y;
		for (int s = 0; s < 24; s += 8) {
			float top = (a >> s & 255) * (1 - u) + (b >> s & 255) * u, bottom = (c >> s & 255) * (1 - u) + (d >> s & 255) * u;
			out |= (int) (top * (1 - v) + bottom * v + 0.5f) << s;
		}
		return out;
	}

	/** Strength of the edge at x, y (Sobel on the brightness), 0..255. */
	public int edge(int x, int y) {
		int a = lum(get(x - 1, y - 1)), b = lum(get(x, y - 1)), c = lum(get(x + 1, y - 1)), d = lum(get(x - 1, y)),
				f = lum(get(x + 1, y)), g = lum(get(x - 1, y + 1)), h = lum(get(x, y + 1)), i = lum(get(x + 1, y + 1));
		return Math.min(255, (Math.abs(c + 2 * f + i - a - 2 * d - g) + Math.abs(g + 2 * h + i - a - 2 * b - c)) / 4);
	}

	/** Distance from the centre: 0 there, 1 at the middle of each edge. */
	public float dist(int x, int y) {
		float dx = (2f * x - width) / width, dy = (2f * y - height) / height;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/** Brightness factor that darkens the corners by strength. */
	public float shade(int x, int y, float strength) {
		return 1 - strength * smooth(0.5f, 1.4f, dist(x, y));
	}

	public static int clamp(int v) {
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}

	public static int rgb(int r, int g, int b) {
		return 0xFF000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
	}

	public static int grey(int l) {
		return rgb(l, l, l);
	}

	public static int lum(int r, int g, int b) {
		return (r * 77 + g * 150 + b * 29) >> 8;
	}

	public static int lum(int c) {
		return lum(c >> 16 & 255, c >> 8 & 255, c & 255);
	}

	public static int mul(int r, int g, int b, float f) {
		return rgb((int) (r * f), (int) (g * f), (int) (b * f));
	}

	/** Moves the saturation by factor s around the brightness. */
	public static int saturate(int r, int g, int b, float s) {
		int l = lum(r, g, b);
		return rgb((int) (l + (r - l) * s), (int) (l + (g - l) * s), (int) (l + (b - l) * s));
	}

	/** Colour a moved by t (0..1) towards colour b. */
	public static int mix(int a, int b, float t) {
		int out = 0xFF000000;
		for (int s = 0; s < 24; s += 8) out |= clamp((int) ((a >> s & 255) * (1 - t) + (b >> s & 255) * t + 0.5f)) << s;
		return out;
	}

	/** Overlay blend of colour b on colour a. */
	public static int overlay(int a, int b) {
		int out = 0xFF000000;
		for (int s = 0; s < 24; s += 8) {
			int x = a >> s & 255, y = b >> s & 255;
			out |= (x < 128 ? 2 * x * y / 255 : 255 - 2 * (255 - x) * (255 - y) / 255) << s;
		}
		return out;
	}

	/** 0 below e0, 1 above e1, smooth between. */
	public static float smooth(float e0, float e1, float t) {
		t = Math.max(0, Math.min(1, (t - e0) / (e1 - e0)));
		return t * t * (3 - 2 * t);
	}

	/** A fixed scrambled number for x, y. */
	public static int hash(int x, int y) {
		int h = x * 374761393 + y * 668265263;
		h = (h ^ h >>> 13) * 1274126177;
		return h ^ h >>> 16;
	}

	/** Smooth value noise, 0..1. */
	public static float noise(float x, float y) {
		int i = (int) Math.floor(x), j = (int) Math.floor(y);
		float u = x - i, v = y - j, a = cell(i, j), b = cell(i + 1, j), c = cell(i, j + 1), d = cell(i + 1, j + 1);
		u = u * u * (3 - 2 * u);
		v = v * v * (3 - 2 * v);
		return a + (b - a) * u + (c - a + (a - b - c + d) * u) * v;
	}

	private static float cell(int i, int j) {
		return (hash(i, j) & 1023) / 1023f;
	}

	/** Noise summed over octaves, 0..1. */
	public static float fbm(float x, float y, int octaves) {
		float sum = 0, amp = 0.5f, total = 0;
		for (int o = 0; o < octaves; o++, x *= 2, y *= 2, amp /= 2) {
			sum += noise(x, y) * amp;
			total += amp;
		}
		return sum / total;
	}
}
