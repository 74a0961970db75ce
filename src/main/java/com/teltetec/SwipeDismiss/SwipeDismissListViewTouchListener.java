package com.teltetec.SwipeDismiss;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

// 리스트 항목을 옆으로 밀어서 지우는 터치 리스너
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

	public interface DismissCallbacks {
		boolean canDismiss(int position);
		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	private final ListView listView;
	private final DismissCallbacks callbacks;
	private final int touchSlop;
	private final int flingVelocity;
	private final long animTime;

	private boolean paused;		// 스크롤 중에는 밀기 없음
	private boolean swiping;
	private float downX, downY;
	private View downView;
	private int downPosition;
	private VelocityTracker tracker;

	public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
		this.listView = listView;
		this.callbacks = callbacks;
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		touchSlop = vc.getScaledTouchSlop();
		flingVelocity = vc.getScaledMinimumFlingVelocity() * 10;
		animTime = listView.getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (paused) {
				return false;
			}
			Rect rect = new Rect();
			for (int i = 0; i < listView.getChildCount(); i++) {
				View child = listView.getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains((int) event.getX(), (int) event.getY())) {
					int position = listView.getPositionForView(child);
					if (callbacks.canDismiss(position)) {
						downView = child;
						downPosition = position;
						downX = event.getX();
						downY = event.getY();
						tracker = VelocityTracker.obtain();
						tracker.addMovement(event);
					}
					break;
				}
			}
			return false;

		case MotionEvent.ACTION_MOVE:
			if (tracker == null || paused) {
				break;
			}
			tracker.addMovement(event);
			float dx = event.getX() - downX;
			if (!swiping && Math.abs(dx) > touchSlop && Math.abs(event.getY() - downY) < Math.abs(dx) / 2) {
				swiping = true;
				listView.requestDisallowInterceptTouchEvent(true);
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				downView.setTranslationX(dx);
				downView.setAlpha(Math.max(0f, 1f - 2f * Math.abs(dx) / rowWidth()));
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (tracker == null) {
				break;
			}
			tracker.addMovement(event);
			tracker.computeCurrentVelocity(1000);
			float moved = event.getX() - downX;
			float vx = tracker.getXVelocity();
			boolean fling = swiping && Math.abs(vx) > flingVelocity && Math.abs(vx) > Math.abs(tracker.getYVelocity()) && (vx > 0) == (moved > 0);
			if (Math.abs(moved) > rowWidth() / 2 || fling) {
				dismiss(downView, downPosition, moved > 0);
			} else if (swiping) {
				downView.animate().translationX(0).alpha(1).setDuration(animTime);
			}
			reset();
			break;

		case MotionEvent.ACTION_CANCEL:
			if (tracker != null && swiping) {
				downView.animate().translationX(0).alpha(1).setDuration(animTime);
			}
			reset();
			break;
		}
		return false;
	}

	private int rowWidth() {
		return Math.max(1, downView.getWidth());
	}

	private void reset() {
		if (tracker != null) {
			tracker.recycle();
		}
		tracker = null;
		downView = null;
		swiping = false;
	}

	// 줄을 밀어낸 뒤 콜백에 알리고, 재사용될 줄은 원래대로 돌린다
	private void dismiss(final View row, final int position, boolean toRight) {
		int width = rowWidth();
		row.animate().translationX(toRight ? width : -width).alpha(0).setDuration(animTime).withEndAction(new Runnable() {
			@Override
			public void run() {
				callbacks.onDismiss(listView, new int[] { position });
				row.setTranslationX(0);
				row.setAlpha(1);
			}
		});
	}
}
