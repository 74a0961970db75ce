/*
 * Draws a rim ring with thin contour circles on both edges, a bar arc of barLength degrees, and
 * centred text or an image. All geometry comes from circleBounds, which setupBounds fits to the
 * padded view on size changes and when the bar width or image changes. After spin(), each onDraw
 * advances the bar by spinSpeed degrees and requests another draw, so it animates without a timer.
 * Colours and widths are read at draw time.
 */
package com.teltetec.pammv2_beefhome.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

// 동그란 링 위를 바(호)가 도는 로딩 표시. 가운데에는 모드에 따라 텍스트나 이미지.
public class CircleProgress extends View {

	// 가운데 표시 모드
	public static final int MODE_TEXT = 1;
	/**
	 * Any other mode, or MODE_IMAGE with no image set, draws nothing in the middle.
	 */
	public static final int MODE_IMAGE = 2;

	private int rimColor;
	private int rimWidth;
	private int barColor;
	private int barLength;
	private int barWidth;
	private int contourColor;
	private int spinSpeed;
	private int mode = MODE_TEXT;
	private Drawable image;
	private String text = "";

	private Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private RectF circleBounds = new RectF();
	/**
	 * Start angle of the bar in degrees; the modulo in onDraw keeps it in 0..360 for non-negative
	 * speeds.
	 */
	private float progress = 0;
	private boolean isSpinning = false;

	public CircleProgress(Context context) {
		super(context);
		// Rim, bar and contour are drawn as outlines, and the contour is one pixel wide.
		rimPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStyle(Paint.Style.STROKE);
		contourPaint.setStyle(Paint.Style.STROKE);
		contourPaint.setStrokeWidth(1);
	}

	public void setRimColor(int color) {
		rimColor = color;
		invalidate();
	}

	public void setRimWidth(int width) {
		rimWidth = width;
		invalidate();
	}

	public void setBarColor(int color) {
		barColor = color;
		invalidate();
	}

	// 바 길이 (각도)
	public void setBarLength(int length) {
		barLength = length;
		invalidate();
	}

	public void setBarWidth(int width) {
		barWidth = width;
		// circleBounds are inset by half the bar width, so they must be recomputed; before layout
		// the size is 0 and onSizeChanged redoes it.
		setupBounds(getWidth(), getHeight());
		invalidate();
	}

	public void setContourColor(int color) {
		contourColor = color;
		invalidate();
	}

	// 한 프레임에 도는 각도
	public void setSpinSpeed(int speed) {
		// No invalidate here; the new speed applies from the next frame drawn.
		spinSpeed = speed;
	}

	public void setMode(int mode) {
		this.mode = mode;
		invalidate();
	}

	public void setImageResource(int res) {
		// The image draws within its own bounds, so setupBounds sizes it right after loading.
		image = getResources().getDrawable(res);
		setupBounds(getWidth(), getHeight());
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextSize(int size) {
		textPaint.setTextSize(size);
		invalidate();
	}

	// 보이는 동안 계속 돌린다.
	public void spin() {
		isSpinning = true;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setupBounds(w, h);
	}

	private void setupBounds(int w, int h) {
		int width = w - getPaddingLeft() - getPaddingRight();
		int height = h - getPaddingTop() - getPaddingBottom();
		// Largest square inside the padding, centred; 200 by 120 with no padding gives size 120
		// and a left offset of 40.
		float size = Math.min(width, height);
		float left = getPaddingLeft() + (width - size) / 2 + barWidth / 2f;
		float top = getPaddingTop() + (height - size) / 2 + barWidth / 2f;
		// Inset by half the bar width on each side, so the stroke, which is centred on the arc,
		// stays inside the square.
		circleBounds.set(left, top, left + size - barWidth, top + size - barWidth);
		if (image != null) {
			// 안쪽 원에 들어가는 정사각형
			float half = (circleBounds.width() / 2 - barWidth / 2f) / (float) Math.sqrt(2);
			// half is inner radius / sqrt 2, so the image's corners touch the bar's inner edge; a
			// 100 px bounds width with bar 10 gives 45 / 1.414 ≈ 31.8, about 64 px square.
			image.setBounds((int) (circleBounds.centerX() - half), (int) (circleBounds.centerY() - half),
					(int) (circleBounds.centerX() + half), (int) (circleBounds.centerY() + half));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = circleBounds.width() / 2;

		rimPaint.setColor(rimColor);
		rimPaint.setStrokeWidth(rimWidth);
		// Start 360 with sweep 360 draws the full circle.
		canvas.drawArc(circleBounds, 360, 360, false, rimPaint);

		contourPaint.setColor(contourColor);
		// The contours sit on the outer and inner edges of the bar's stroke.
		canvas.drawCircle(circleBounds.centerX(), circleBounds.centerY(), radius + barWidth / 2f, contourPaint);
		canvas.drawCircle(circleBounds.centerX(), circleBounds.centerY(), radius - barWidth / 2f, contourPaint);

		barPaint.setColor(barColor);
		barPaint.setStrokeWidth(barWidth);
		// Minus 90 puts angle 0 at twelve o'clock, since Canvas arcs start at three o'clock.
		canvas.drawArc(circleBounds, progress - 90, barLength, false, barPaint);

		if (mode == MODE_IMAGE && image != null) {
			image.draw(canvas);
		} else if (mode == MODE_TEXT) {
			// Text uses the bar colour. x centres it by measured width, and subtracting half of
			// descent plus ascent centres it vertically, because ascent is negative.
			textPaint.setColor(barColor);
			float x = circleBounds.centerX() - textPaint.measureText(text) / 2;
			float y = circleBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
			canvas.drawText(text, x, y, textPaint);
		}

		if (isSpinning) {
			// Invalidating from onDraw requests the next frame, which keeps the animation going.
			progress = (progress + spinSpeed) % 360;
			invalidate();
		}
	}
}
