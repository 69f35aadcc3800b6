/*
 * Robolectric tests of the HO, NO and MO screens, each opened through open with a position and an
 * optional list of paths. Each screen is then driven by clicking its buttons and checking toasts,
 * the current pager item, the collection icon, files under Constant.SAVE_PATH and the wallpaper
 * held by WallpaperManager. shareSetAndBack holds the share, wallpaper and back steps that three
 * tests end with. Work that finishes later, such as loads from the wallpaper server and saves, is
 * awaited with waitFor. touch and move build raw MotionEvents so the last test can pinch, pan and
 * drag a TIV inside the GalleryViewPager.
 */
package com.zenmelio.tuolaji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenmelio.tuolaji.constant.Constant;
import com.zenmelio.tuolaji.mydapter.PAdapter;
import com.zenmelio.tuolaji.touchview.FIV;
import com.zenmelio.tuolaji.touchview.TIV;
import com.zenmelio.tuolaji.util.HttpConnectionManager;
import com.zenmelio.tuolaji.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest extends AppTestSupport {

	/**
	 * Passes position and list as extras and builds the activity through create, start and resume.
	 * It then idles the main looper so work posted during setup has run before the test looks at
	 * the screen.
	 */
	private static <T extends BA> T open(Class<T> screen, int position, String... list) {
		Intent intent = new Intent().putExtra("position", position)
				.putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(list)));
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static File saved(String name) {
		return new File(Constant.SAVE_PATH, name);
	}

	private static void save(String... names) {
		for (String name : names) {
			// An 8x8 ARGB_8888 bitmap is enough to create a real file under each name.
			Utils.storeInSD(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Constant.SAVE_PATH, name);
		}
	}

	private static int icon(BA screen) {
		// Robolectric's shadow reports the resource id the drawable was made from, so tests can
		// tell R.drawable.collection from collection_down.
		return shadowOf(screen.collectionImage.getDrawable()).getCreatedFromResId();
	}

	/** Share, set as wallpaper and back, as every viewer has them. */
	private static void shareSetAndBack(BA screen, String sharedName) throws Exception {
		// The started intent wraps the send intent in EXTRA_INTENT, and that intent's EXTRA_STREAM
		// must point at a file named sharedName.
		screen.shareImage.performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent send = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).getName()
				.equals(sharedName));
		screen.paperSettingImage.performClick();
		// Setting the wallpaper is awaited through its success toast; after that the shadow
		// WallpaperManager must hold a system bitmap.
		waitFor(() -> text(R.string.paper_setting_successful).equals(toast()));
		assertNotNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		screen.backImage.performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void bundledViewerPagesSavesSharesAndSets() throws Exception {
		// Opened at position 0, so left gives the first_page toast and right moves to item 1. At
		// item 3, right gives last_page, so item 3 is the last.
		HO ho = open(HO.class, 0);
		ho.leftImage.performClick();
		assertEquals(text(R.string.first_page), toast());
		ho.rightImage.performClick();
		assertEquals(1, ho.viewPager.getCurrentItem());
		ho.viewPager.setCurrentItem(3);
		ho.rightImage.performClick();
		assertEquals(text(R.string.last_page), toast());
		assertEquals(R.drawable.collection, icon(ho));
		// Saving item 3 writes wall04.jpg, turns the icon to collection_down and disables the
		// button; leaving the item restores the plain icon.
		ho.collectionImage.performClick();
		assertTrue(saved("wall04.jpg").exists());
		assertEquals(R.drawable.collection_down, icon(ho));
		assertFalse(ho.collectionImage.isClickable());
		ho.leftImage.performClick();
		assertEquals(R.drawable.collection, icon(ho));
		// An adapter built straight from a one-name list must give a page whose bitmap is 240 px
		// wide, like the loaded images in the online test.
		FIV listPage = (FIV) new PAdapter(ho, Arrays.asList("wall02.jpg")).instantiateItem(new FrameLayout(ho), 0);
		assertEquals(240, listPage.getTouchView().paperBitmap.getWidth());
		// The left click put the pager on item 2, so the shared file is wall03.jpg.
		shareSetAndBack(ho, "wall03.jpg");
	}

	@Test
	public void savingWithoutStorageSaysNoSdcard() throws Exception {
		// With external storage unmounted, a save must only show no_sdcard and write nothing;
		// storeInSD also returns false for a null bitmap.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		HO ho = open(HO.class, 0);
		ho.collectionImage.performClick();
		assertEquals(text(R.string.no_sdcard), toast());
		assertFalse(saved("wall01.jpg").exists());
		assertFalse(Utils.storeInSD(null, Constant.SAVE_PATH, "none.png"));
	}

	@Test
	public void onlineViewerLoadsFromServerAndSaves() throws Exception {
		// Two server paths are opened at position 1. The image loads later, so its bitmap is
		// awaited before its width is checked.
		final NO no = open(NO.class, 1, "walltone/city/01.jpg", "walltone/city/02.jpg");
		waitFor(() -> no.viewPager.mCurrentView.paperBitmap != null);
		assertEquals(240, no.viewPager.mCurrentView.paperBitmap.getWidth());
		no.rightImage.performClick();
		assertEquals(text(R.string.last_page), toast());
		// The saved file takes the last segment of the path, 02.jpg. Both the file and the icon
		// change arrive later, hence the wait.
		no.collectionImage.performClick();
		waitFor(() -> saved("02.jpg").exists() && R.drawable.collection_down == icon(no));
		assertFalse(no.collectionImage.isClickable());
		no.leftImage.performClick();
		assertEquals(0, no.viewPager.getCurrentItem());
		assertEquals(R.drawable.collection, icon(no));
		no.leftImage.performClick();
		assertEquals(text(R.string.first_page), toast());
		// Page 0's bitmap must be loaded before it can be shared or set.
		waitFor(() -> no.viewPager.mCurrentView.paperBitmap != null);
		shareSetAndBack(no, "01.jpg");
	}

	@Test
	public void onlineViewerWaitsForImageNotThere() throws Exception {
		// WallpaperServer answers 404 for a path with no file, so the image never loads, and save,
		// share and wallpaper each show their error toast.
		NO no = open(NO.class, 0, "walltone/city/missing.jpg");
		no.collectionImage.performClick();
		waitFor(() -> text(R.string.LOADING_NOT_FINISHED).equals(toast()));
		assertFalse(saved("missing.jpg").exists());
		no.shareImage.performClick();
		waitFor(() -> text(R.string.LOADING_ERROR).equals(toast()));
		no.paperSettingImage.performClick();
		waitFor(() -> text(R.string.paper_setting_error).equals(toast()));
		assertNull(no.viewPager.mCurrentView.paperBitmap);
		// getDataFromHttp is expected to throw IOException on that 404.
		assertThrows(IOException.class, () -> HttpConnectionManager.getDataFromHttp(Constant.SERVER_URL + "walltone/city/missing.jpg"));
	}

	@Test
	public void savedViewerDeletesShownImageAndClosesWhenEmpty() throws Exception {
		// Three files, with a.png, b.png and c.png expected at items 0, 1 and 2.
		save("a.png", "b.png", "c.png");
		MO mo = open(MO.class, 0);
		mo.viewPager.setCurrentItem(2);
		mo.rightImage.performClick();
		assertEquals(text(R.string.last_page), toast());
		// Deleting item 2, the last, removes c.png, and the pager is expected back at item 0.
		mo.deleteImage.performClick();
		assertFalse(saved("c.png").exists());
		assertEquals(0, mo.viewPager.getCurrentItem());
		mo.viewPager.setCurrentItem(1);
		// Deleting item 1 removes b.png and keeps a.png, which is then shared.
		mo.deleteImage.performClick();
		assertTrue(saved("a.png").exists());
		assertFalse(saved("b.png").exists());
		shareSetAndBack(mo, "a.png");
		// Reopened with only a.png left, deleting that image finishes the screen and empties the
		// folder.
		mo = open(MO.class, 0);
		mo.leftImage.performClick();
		assertEquals(text(R.string.first_page), toast());
		mo.deleteImage.performClick();
		assertTrue(mo.isFinishing());
		assertEquals(0, new File(Constant.SAVE_PATH).list().length);
	}

	private static void touch(View view, int action, float... xy) {
		// Builds one pointer per x,y pair, with ids 0 to n-1, so an event can carry two fingers
		// for a pinch; a single pair gives a one-finger event.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; metaState, buttons, device, edge flags, source
		// and flags are 0, and precision is 1.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// The clock moves 20 ms on after each event so the next one is timestamped later.
		SystemClock.setCurrentTimeMillis(now + 20);
	}

	// Moves one finger from x to toX in steps of 3 px, each under the pager's touch slop.
	private static void move(View view, float x, float toX) {
		// Each step is clamped to at most 3 px toward toX, so 300 to 120 takes 60 moves of -3, and
		// the last step covers any remainder below 3 px.
		while (x != toX) {
			x += Math.max(-3, Math.min(3, toX - x));
			touch(view, MotionEvent.ACTION_MOVE, x, 150);
		}
	}

	@Test
	public void pinchZoomsAndDragPansUntilEdgeBeforePagerTurns() throws Exception {
		// First, on an unzoomed image, a 180 px drag to the left must scroll the pager forward.
		GalleryViewPager pager = open(HO.class, 1).viewPager;
		int page = pager.getScrollX();
		touch(pager, MotionEvent.ACTION_DOWN, 300, 150);
		move(pager, 300, 120);
		assertTrue(pager.getScrollX() > page);
		// A fresh screen, where the fitted image lets the pager scroll and touches both edges.
		pager = open(HO.class, 1).viewPager;
		TIV image = pager.mCurrentView;
		assertTrue(image.pagerCanScroll() && image.onLeftSide && image.onRightSide);
		touch(pager, MotionEvent.ACTION_DOWN, 140, 150);
		// The second finger goes down at index 1. The fingers then spread 15 px each way per move,
		// from 140 and 180 to 0 and 330. This zooms the image in, so neither edge is reached and
		// the pager may not scroll.
		touch(pager, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 150, 180, 150);
		for (int i = 1; i <= 10; i++) {
			touch(pager, MotionEvent.ACTION_MOVE, 140 - 15 * i, 150, 180 + 15 * i, 150);
		}
		touch(pager, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 150, 330, 150);
		touch(pager, MotionEvent.ACTION_UP, 0, 150);
		assertFalse(image.pagerCanScroll() || image.onLeftSide || image.onRightSide);
		float[] before = new float[9];
		float[] after = new float[9];
		// Index 2 of the matrix values is the x translation, so a 10 px drag right must add
		// exactly 10.
		image.getImageMatrix().getValues(before);
		touch(pager, MotionEvent.ACTION_DOWN, 100, 150);
		move(pager, 100, 110);
		image.getImageMatrix().getValues(after);
		assertEquals(before[2] + 10, after[2], 0.01);
		// Pans right just to the left edge, where a further move would go to the pager.
		move(pager, 110, 100 - before[2]);
		touch(pager, MotionEvent.ACTION_UP, 100 - before[2], 150);
		assertTrue(image.onLeftSide && !image.onRightSide);
		image.getImageMatrix().getValues(before);
		// At the left edge, a 30 px drag left still pans the image by -30 rather than turning the
		// page.
		touch(pager, MotionEvent.ACTION_DOWN, 300, 150);
		move(pager, 300, 270);
		image.getImageMatrix().getValues(after);
		assertEquals(before[2] - 30, after[2], 0.01);
		// Dragging back to the edge leaves onLeftSide set and the pager on the same page.
		move(pager, 270, 300);
		touch(pager, MotionEvent.ACTION_UP, 300, 150);
		assertTrue(image.onLeftSide);
		assertEquals(page, pager.getScrollX());
		touch(pager, MotionEvent.ACTION_DOWN, 100, 150);
		// From the left edge, a 100 px drag right goes to the pager and scrolls it toward the
		// previous page.
		move(pager, 100, 200);
		assertTrue(pager.getScrollX() < page);
	}
}
