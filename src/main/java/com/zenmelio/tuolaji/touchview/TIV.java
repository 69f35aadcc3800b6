package com.zenmelio.tuolaji.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Zoomable image: a pinch zooms from the fitted size up to MAX_ZOOM, a drag pans, and the image
 * is kept within the view. onLeftSide and onRightSide tell GalleryViewPager that the image stands
 * at that edge, so a swipe that way may turn the page.
 */
public class TIV extends ImageView {
	private static final float MAX_ZOOM = 3f;

	public boolean onLeftSide = true;
	public boolean onRightSide = true;
	/** 保存、分享、设为壁纸所用的图片 */
	public Bitmap paperBitmap;

	private Matrix matrix = new Matrix();
	private float zoom = 1f;
	private PointF last = new PointF();
	private ScaleGestureDetector scaleDetector;

	public TIV(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Zoom is clamped to 1..MAX_ZOOM. For example, at zoom 2.5 a factor of 1.6
						// gives 3, so the post-scale is 3/2.5 = 1.2.
						float target = Math.max(1f, Math.min(MAX_ZOOM, zoom
								* detector.getScaleFactor()));
						// Scaling by target/zoom about the focus keeps the point between the
						// fingers fixed.
						matrix.postScale(target / zoom, target / zoom,
								detector.getFocusX(), detector.getFocusY());
						zoom = target;
						keepInView();
						return true;
					}
				});
	}

	public void setPaper(Bitmap bitmap) {
		paperBitmap = bitmap;
	}

	/** The pager may take the swipe while the image is not zoomed in. */
	public boolean pagerCanScroll() {
		return zoom <= 1f;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A new image always starts fitted at zoom 1.
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	// Shows the whole image centred, not zoomed.
	private void fit() {
		zoom = 1f;
		Drawable d = getDrawable();
		// Before layout the size is 0, so the fit waits for onSizeChanged.
		if (d != null && getWidth() > 0 && getHeight() > 0) {
			matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(),
					d.getIntrinsicHeight()), new RectF(0, 0, getWidth(),
					getHeight()), Matrix.ScaleToFit.CENTER);
		}
		keepInView();
	}

	// Centres the image along an axis where it is smaller than the view, else pulls its edges
	// back to the view's, then records whether it stands at the left or right edge.
	private void keepInView() {
		Drawable d = getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(),
					d.getIntrinsicHeight());
			matrix.mapRect(r);
			float dx = shift(r.left, r.right, getWidth());
			matrix.postTranslate(dx, shift(r.top, r.bottom, getHeight()));
			// The 0.5 px slack absorbs float rounding, so an image flush with an edge still counts
			// as at it.
			onLeftSide = r.left + dx >= -0.5f;
			onRightSide = r.right + dx <= getWidth() + 0.5f;
		}
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, int size) {
		// Example: an image spanning 50..250 in a 400 view shifts by (400-50-250)/2 = 50, to
		// 100..300, which centres it.
		if (end - start <= size) {
			return (size - start - end) / 2;
		}
		// For an image wider than the view, a gap on the left pulls it left and a gap on the right
		// pulls it right. Otherwise it stays where it is.
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// When the first pointer lifts, panning continues from the second (index 1). In every
		// other case it uses index 0.
		int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
				&& event.getActionIndex() == 0 ? 1 : 0;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// A move leaves the pager free to take the swipe once the image allows it.
			if (!scaleDetector.isInProgress()) {
				// Panning pauses during a pinch so the two gestures don't add up.
				matrix.postTranslate(event.getX() - last.x, event.getY()
						- last.y);
				keepInView();
			}
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger starts a pinch, which the pager must not take as a swipe.
			getParent().requestDisallowInterceptTouchEvent(true);
			// fall through: the first finger's point is the next one to pan from
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			last.set(event.getX(index), event.getY(index));
			break;
		default:
			break;
		}
		// The event is always consumed, so the rest of the gesture's moves arrive here.
		return true;
	}
}
