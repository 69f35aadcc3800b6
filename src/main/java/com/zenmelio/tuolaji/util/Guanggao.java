/*
 * Creates a banner ad view, adds it to the given layout and starts loading an ad into it, using
 * the key in Constant when one is set.
 */
package com.zenmelio.tuolaji.util;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenmelio.tuolaji.constant.Constant;

public class Guanggao {

	public static String ADKEY = "ca-app-pub-0000000000000000/0000000000";

	/**
	 * Only the latest banner is kept here; each initAD call replaces the reference.
	 */
	private static AdView adview;

	public static void initAD(Context context, LinearLayout adContent) {
		adview = new AdView(context);
		adview.setAdSize(AdSize.BANNER);
		// The key that LoadingActivity fetched or kept; ADKEY only where there never was one.
		adview.setAdUnitId(Constant.adkey.length() > 0 ? Constant.adkey : ADKEY);
		adContent.addView(adview);
		// loadAd starts an asynchronous fetch with a default request.
		AdRequest adrequest = new AdRequest.Builder().build();
		adview.loadAd(adrequest);
	}

}
