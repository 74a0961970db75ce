package com.teltetec.gallery.cropper.cropwindow.edge;

/**
 * 크롭 윈도우의 네 변 (뷰 픽셀 좌표)
 */
public enum Edge {
	LEFT, TOP, RIGHT, BOTTOM;

	private float mCoordinate;

	public float getCoordinate() {
		return mCoordinate;
	}

	public void setCoordinate(float coordinate) {
		mCoordinate = coordinate;
	}

	public static float getWidth() {
		return RIGHT.getCoordinate() - LEFT.getCoordinate();
	}

	public static float getHeight() {
		return BOTTOM.getCoordinate() - TOP.getCoordinate();
	}
}
