package com.teltetec.gallery.imageFilter;

import java.util.Arrays;

/** Oil paint: each pixel takes the mean colour of the most common brightness (20 levels) around it. */
public class OilPaintFilter implements IImageFilter {
	@Override
	public Image process(Image in) {
		int[] n = new int[20], sr = new int[20], sg = new int[20], sb = new int[20];
		return in.map((x, y, r, g, b) -> {
			Arrays.fill(n, 0); Arrays.fill(sr, 0); Arrays.fill(sg, 0); Arrays.fill(sb, 0);
			for (int j = -3; j <= 3; j++)
				for (int i = -3; i <= 3; i++) {
					int c = in.get(x + i, y + j), k = Image.lum(c) * 19 / 255;
					n[k]++; sr[k] += c >> 16 & 255; sg[k] += c >> 8 & 255; sb[k] += c & 255;
				}
			int m = 0;
			for (int k = 1; k < 20; k++) if (n[k] > n[m]) m = k;
			return Image.rgb(sr[m] / n[m], sg[m] / n[m], sb[m] / n[m]);
		});
	}
}
