/*
 * Lists the thirteen sticker icon drawable ids in a fixed order, so valid indexes run from 0
 * through 12.
 */
package com.teltetec.gallery.image;

import com.teltetec.gallery.R;

public class Sticker {

	public static final Integer[] STICKER = {
		R.drawable.steaker_icon01,
		R.drawable.steaker_icon02,
		R.drawable.steaker_icon03,
		R.drawable.steaker_icon04,
		R.drawable.steaker_icon05,
		R.drawable.steaker_icon06,
		R.drawable.steaker_icon07,
		R.drawable.steaker_icon08,
		R.drawable.steaker_icon09,
		R.drawable.steaker_icon10,
		R.drawable.steaker_icon11,
		R.drawable.steaker_icon12,
		R.drawable.steaker_icon13
		};

}
