/*
 * Robolectric tests of app start, each checking what is kept and shown once startApp returns. They
 * check the category list in Constant.imageList, the category JSON and ad key saved as
 * GetCategoryImages and adkey in shared preferences, and the ad unit id on the banners. Every test
 * calls startApp, some after seeding the preferences or changing what the server answers. The
 * cases are kept copies, a reply that is no category list, and a down server with nothing kept,
 * each traced to what the app falls back on.
 */
package com.zenmelio.tuolaji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.zenmelio.tuolaji.constant.Constant;
import com.zenmelio.tuolaji.util.Guanggao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wallpaperserver.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	/**
	 * Reads the ad unit id of the first child of R.id.ll_ad, which must be an AdView or the cast
	 * throws. AdView only keeps the id it was given, so this shows which key the screen picked.
	 */
	private static String bannerKey(android.app.Activity activity) {
		return ((AdView) ((LinearLayout) activity.findViewById(R.id.ll_ad)).getChildAt(0))
				.getAdUnitId();
	}

	@Test
	public void startKeepsCategoriesAndOpensMainScreen() throws Exception {
		MA main = startApp();
		assertEquals(2, Constant.imageList.size());
		// WallpaperServer builds each cover as /code/ plus the category's first thumbnail in
		// sorted order, so city with 01_s.jpg gives /city/01_s.jpg.
		assertEquals("city", Constant.imageList.get(0).getCode());
		assertEquals("/city/01_s.jpg", Constant.imageList.get(0).getcPath());
		assertTrue(shared().getString("GetCategoryImages", "").contains("\"nature\""));
		assertTrue(main.findViewById(R.id.view_pager).isShown());
	}

	@Test
	public void bannersGetTheFetchedKey() throws Exception {
		MA main = startApp();
		// The key from getAds must be stored in the preferences and set on the banner of each
		// screen, here MA and a separately set up HO.
		assertEquals(WallpaperServer.AD_KEY, shared().getString("adkey", null));
		assertEquals(WallpaperServer.AD_KEY, bannerKey(main));
		assertEquals(WallpaperServer.AD_KEY, bannerKey(Robolectric.setupActivity(HO.class)));
	}

	@Test
	public void serverDownFallsBackToKeptCopies() throws Exception {
		// Seeded before the server goes down, so startApp can only get these values from the
		// preferences.
		shared().edit().putString("GetCategoryImages", "[{\"code\":\"kept\",\"cPath\":\"/k.jpg\"}]")
				.putString("adkey", "kept-key").commit();
		serverDown();
		MA main = startApp();
		assertEquals("kept", Constant.imageList.get(0).getCode());
		assertEquals("kept-key", bannerKey(main));
	}

	@Test
	public void replyThatIsNoCategoryListKeepsKeptCopy() throws Exception {
		String kept = "[{\"code\":\"kept\",\"cPath\":\"/k.jpg\"}]";
		// A JSON object and an empty body must both leave the kept list in use and the stored
		// string unchanged; the preference is reseeded on each pass.
		for (String reply : new String[] { "{\"error\":\"busy\"}", "" }) {
			shared().edit().putString("GetCategoryImages", kept).commit();
			HttpServer only = serveOnly(reply);
			try {
				startApp();
			} finally {
				// Stopped in finally so the server started for this reply never outlives its pass,
				// even if startApp throws.
				only.stop(0);
			}
			assertEquals("kept", Constant.imageList.get(0).getCode());
			assertEquals(kept, shared().getString("GetCategoryImages", null));
		}
	}

	@Test
	public void serverDownWithNothingKeptUsesGivenKey() throws Exception {
		serverDown();
		MA main = startApp();
		// With no reply and nothing kept, the fetched key stays empty and the banner takes
		// Guanggao.ADKEY.
		assertEquals("", Constant.adkey);
		assertEquals(Guanggao.ADKEY, bannerKey(main));
	}
}
