/*
 * A sticker view that draws one drawable rotated about its centre, with a delete handle on the
 * top-left corner and a resize and rotate handle on the bottom-right. Its state is the centre,
 * width, height and rotation in degrees, and drawing, hit tests and the position getters all
 * derive from these. A gesture picks a mode on ACTION_DOWN and snapshots the starting values, and
 * ACTION_MOVE changes the centre, or the size and rotation, relative to that snapshot. The image
 * size, drawables and handle size are read when the view is first sized and drawn, so set them
 * before that.
 */
package com.teltetec.gallery.singlefinger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 스티커 : 이미지를 끌면 이동, 오른쪽 아래 push 핸들을 끌면 크기/회전, 왼쪽 위 delete 핸들을 누르면 삭제.
 * 위치(posX, posY)는 회전 전 이미지의 왼쪽 위 (부모 좌표, 뷰가 부모를 채운다).
 */
public class SingleFingerView extends View {

	/**
	 * Gesture modes chosen on ACTION_DOWN; NONE holds between gestures.
	 */
	private static final int NONE = 0, MOVE = 1, PUSH = 2, DELETE = 3;

	private Drawable mImage, mPush, mDelete;
	private float mWidth, mHeight, mRotation;
	private float mCenterX, mCenterY;
	/**
	 * Size of both handles, used to draw and hit-test the delete handle as well as the push
	 * handle, and as the minimum image side.
	 */
	private int mPushWidth, mPushHeight;
	/**
	 * Only VISIBLE shows a handle; any other value both hides it and disables its hit test.
	 */
	private int mPushVisible = VISIBLE, mDeleteVisible = VISIBLE;
	private boolean mCenterInParent;

	private int mMode = NONE;
	// 터치 시작 때의 값
	private float mDownX, mDownY, mStartX, mStartY, mStartWidth, mStartHeight, mStartRotation;

	public SingleFingerView(Context context) {
		super(context);
	}

	public SingleFingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterInParent(boolean centerInParent) {
		mCenterInParent = centerInParent;
	}

	public void setImageWidth(int width) {
		mWidth = width;
	}

	public void setImageHeight(int height) {
		mHeight = height;
	}

	public void setPushWidth(int width) {
		mPushWidth = width;
	}

	public void setPushHeight(int height) {
		mPushHeight = height;
	}

	public void setImage(Drawable image) {
		mImage = image;
	}

	public void setPush(Drawable push) {
		mPush = push;
	}

	public void setDelete(Drawable delete) {
		mDelete = delete;
	}

	public void setPushVisible(int visibility) {
		mPushVisible = visibility;
		invalidate();
	}

	public void setDeleteVisible(int visibility) {
		mDeleteVisible = visibility;
		invalidate();
	}

	public int getImgWidth() {
		return Math.round(mWidth);
	}

	public int getImgHeight() {
		return Math.round(mHeight);
	}

	/**
	 * Derived from the centre, so it changes whenever the size changes, even if the centre stays
	 * put.
	 */
	public float getPosX() {
		return mCenterX - mWidth / 2;
	}

	public float getPosY() {
		return mCenterY - mHeight / 2;
	}

	/**
	 * Degrees, clockwise on screen, as passed to Canvas.rotate.
	 */
	public float getImgRocation() {
		return mRotation;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs only on the first layout: centres the image in the view, or places its top-left at
		// 0,0. Later size changes keep the centre.
		if (oldw == 0 && oldh == 0) {
			mCenterX = mCenterInParent ? w / 2f : mWidth / 2;
			mCenterY = mCenterInParent ? h / 2f : mHeight / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Rotating the canvas about the centre lets the image and handles be laid out unrotated.
		canvas.rotate(mRotation, mCenterX, mCenterY);
		mImage.setBounds(Math.round(mCenterX - mWidth / 2), Math.round(mCenterY - mHeight / 2),
				Math.round(mCenterX + mWidth / 2), Math.round(mCenterY + mHeight / 2));
		mImage.draw(canvas);
		if (mDeleteVisible == VISIBLE) {
			// Handles are centred on the image's corners, half outside it.
			drawHandle(canvas, mDelete, mCenterX - mWidth / 2, mCenterY - mHeight / 2);
		}
		if (mPushVisible == VISIBLE) {
			drawHandle(canvas, mPush, mCenterX + mWidth / 2, mCenterY + mHeight / 2);
		}
		canvas.restore();
	}

	private void drawHandle(Canvas canvas, Drawable d, float x, float y) {
		d.setBounds(Math.round(x - mPushWidth / 2f), Math.round(y - mPushHeight / 2f),
				Math.round(x + mPushWidth / 2f), Math.round(y + mPushHeight / 2f));
		d.draw(canvas);
	}

	// 회전된 모서리 (sx, sy = -1 왼쪽/위, 1 오른쪽/아래)
	private PointF corner(int sx, int sy) {
		double rad = Math.toRadians(mRotation);
		// Corner offset in the image frame, rotated by the same angle as the canvas in onDraw; at
		// 90 degrees the bottom-right offset (w/2, h/2) becomes (-h/2, w/2).
		float x = sx * mWidth / 2, y = sy * mHeight / 2;
		return new PointF(mCenterX + (float) (x * Math.cos(rad) - y * Math.sin(rad)),
				mCenterY + (float) (x * Math.sin(rad) + y * Math.cos(rad)));
	}

	private boolean onHandle(PointF p, float x, float y) {
		// The hit box is axis-aligned around the rotated corner and does not rotate with the
		// image.
		return Math.abs(x - p.x) <= mPushWidth / 2f && Math.abs(y - p.y) <= mPushHeight / 2f;
	}

	private boolean onImage(float x, float y) {
		double rad = Math.toRadians(mRotation);
		float dx = x - mCenterX, dy = y - mCenterY;
		// Rotates the touch offset back by the image angle, so the test is against the unrotated
		// rectangle.
		double lx = dx * Math.cos(rad) + dy * Math.sin(rad), ly = -dx * Math.sin(rad) + dy * Math.cos(rad);
		return Math.abs(lx) <= mWidth / 2 && Math.abs(ly) <= mHeight / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Delete is tested first, so it wins where the handles overlap. A touch on neither
			// handle nor the image returns false, and the view then gets no further events of that
			// gesture.
			if (mDeleteVisible == VISIBLE && onHandle(corner(-1, -1), x, y)) {
				mMode = DELETE;
			} else if (mPushVisible == VISIBLE && onHandle(corner(1, 1), x, y)) {
				mMode = PUSH;
			} else if (onImage(x, y)) {
				mMode = MOVE;
				// Touching the image shows both handles again.
				setPushVisible(VISIBLE);
				setDeleteVisible(VISIBLE);
			} else {
				return false;
			}
			mDownX = x;
			mDownY = y;
			// Snapshot of the start state; moves are computed from it, not from the previous move.
			mStartX = mCenterX;
			mStartY = mCenterY;
			mStartWidth = mWidth;
			mStartHeight = mHeight;
			mStartRotation = mRotation;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == MOVE) {
				// Adds the finger's offset from the down point to the start centre.
				mCenterX = mStartX + x - mDownX;
				mCenterY = mStartY + y - mDownY;
			} else if (mMode == PUSH) {
				// 가운데에서 손가락까지의 거리 비율로 크기, 각도 차이로 회전
				float scale = (float) (Math.hypot(x - mCenterX, y - mCenterY) / Math.hypot(mDownX - mCenterX, mDownY - mCenterY));
				// Keeps the shorter side at least mPushWidth; a start of 200 by 100 with a 40 px
				// handle gives a minimum scale of 0.4.
				scale = Math.max(scale, mPushWidth / Math.min(mStartWidth, mStartHeight));
				mWidth = mStartWidth * scale;
				mHeight = mStartHeight * scale;
				// Adds the angle between the down point and the current point, both seen from the
				// centre; dragging a quarter turn clockwise adds 90.
				mRotation = mStartRotation + (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX)
						- Math.atan2(mDownY - mCenterY, mDownX - mCenterX));
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Deletes only if the finger is still over the delete handle on release, so sliding
			// off cancels the delete.
			if (mMode == DELETE && onHandle(corner(-1, -1), x, y)) {
				((ViewGroup) getParent()).removeView(this);
			}
			mMode = NONE;
			break;
		}
		return true;
	}
}
