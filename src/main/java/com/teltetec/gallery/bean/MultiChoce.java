/*
 * Holds one package-private int, postion, and nothing else.
 */
package com.teltetec.gallery.bean;

public class MultiChoce {
	int postion;
}
