/*
 * A frame filled by a single TIV that passes setImageBitmap through to it. getImageView and
 * getTouchView both return that same TIV.
 */
package com.zenmelio.tuolaji.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

/**
 * 大图页：包含一个可缩放的TIV
 */
public class FIV extends FrameLayout {
	private TIV touchView;

	public FIV(Context context) {
		super(context);
		touchView = new TIV(context);
		addView(touchView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setImageBitmap(Bitmap bitmap) {
		touchView.setImageBitmap(bitmap);
	}

	public TIV getImageView() {
		return touchView;
	}

	public TIV getTouchView() {
		return touchView;
	}
}
