// Stand-in for Google Mobile Ads' banner size: an ad service is not rebuilt here.
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * Holds no size; Google's BANNER is 320x50.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
