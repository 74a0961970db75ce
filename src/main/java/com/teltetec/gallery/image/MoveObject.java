/*
 * A View that draws one bitmap held by a MovingUnit and passes each touch to it. A
 * setSelectedImage overload must run before the view draws or is touched.
 */
package com.teltetec.gallery.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class MoveObject extends View {
	private MovingUnit MU;
	int X;
	int Y;
	int Width;
	int Height;

	
	public MoveObject( Context context) {
		super(context);

	}

	public void setSelectedImage(String ImagePath) {
		
		Bitmap  Image = BitmapFactory.decodeFile(ImagePath);
		
		MU = new MovingUnit(Image);

		invalidate();
	}
	
	public void setSelectedImage(int resId) {
		
		Bitmap  Image = BitmapFactory.decodeResource(getResources(),resId);		
		
		MU = new MovingUnit(Image);

		invalidate();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the gesture, so MOVE and UP events keep arriving here.
		MU.TouchProcess(event);
		invalidate();
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		// A null source rect draws the whole bitmap into MU's rect, and super.draw afterwards
		// paints any background on top of it.
		canvas.drawBitmap(MU.getImage(), null, MU.getRect(), null);
		super.draw(canvas);
	}

}
