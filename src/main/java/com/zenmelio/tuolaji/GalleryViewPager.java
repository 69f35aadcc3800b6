/*
 * ViewPager that only lets a page swipe through when mCurrentView allows it: when its
 * pagerCanScroll returns true, or it is at its right side and the finger moves left, or at its
 * left side and the finger moves right. handleMotionEvent stores the down point and reports the
 * offset on move and up. mCurrentView must be set before any touch reaches the pager.
 */
package com.zenmelio.tuolaji;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenmelio.tuolaji.touchview.TIV;

public class GalleryViewPager extends ViewPager {

	public TIV mCurrentView;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Position of the first pointer at the last ACTION_DOWN; move and up offsets are measured from
	 * it.
	 */
	PointF last;

	// Returns the offset from the last down position for move/up events, null otherwise.
	private float[] handleMotionEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			last = new PointF(ev.getX(0), ev.getY(0));
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			PointF curr = new PointF(ev.getX(0), ev.getY(0));
			// Down at x=300 and move to x=250 gives difference[0] = -50, a leftward drag that
			// passes when onRightSide is set.
			return new float[] { curr.x - last.x, curr.y - last.y };			
		}
		return null;
	};

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// ACTION_UP always reaches the pager first, so it can end a drag even when the checks
		// below hold back the event.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(ev);
		}
		float[] difference = handleMotionEvent(ev);
		if (mCurrentView.pagerCanScroll()) {
			handled = super.onTouchEvent(ev);
		} else if ((difference != null) && mCurrentView.onRightSide
				&& (difference[0] < 0)) {
			handled = super.onTouchEvent(ev);
		} else if ((difference != null) && mCurrentView.onLeftSide
				&& (difference[0] > 0)) {
			handled = super.onTouchEvent(ev);
		} else if ((difference == null)
				&& (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
			handled = super.onTouchEvent(ev);
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(ev);
		}
		float[] dif = handleMotionEvent(ev);
		if (mCurrentView.pagerCanScroll()) {
			try {
				handled = super.onInterceptTouchEvent(ev);
			} catch (Exception e) {

			}
		} else if ((dif != null) && mCurrentView.onRightSide && (dif[0] < 0)) {
			handled = super.onInterceptTouchEvent(ev);
		} else if ((dif != null) && mCurrentView.onLeftSide && (dif[0] > 0)) {
			handled = super.onInterceptTouchEvent(ev);
		} else if ((dif == null)
				&& (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
			handled = super.onInterceptTouchEvent(ev);
		}
		return handled;
	}

}
