/*
 * Robolectric tests for MA's four tabs and its back dialog. They check that a tab is highlighted
 * after a click and after a swipe, and that the home grid of bundled thumbnails opens HO. They
 * check that the manage grid shows saved files after a restart and opens MO. They check that the
 * more list and the rate prompt open store links, and that both links fall back to a web address
 * through a chooser when no store app resolves.
 */
package com.zenmelio.tuolaji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenmelio.tuolaji.constant.Constant;
import com.zenmelio.tuolaji.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

	private static void assertHighlighted(MA main, int tab) {
		// The ids are in tab order, and only the given one may have the press_down_bg background.
		for (int id : new int[] { R.id.rl_home, R.id.rl_classify, R.id.rl_manage, R.id.rl_more }) {
			int from = shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
			assertEquals(id == tab, from == R.drawable.press_down_bg);
		}
	}

	@Test
	public void tabClickAndSwipeMovePageAndHighlight() throws Exception {
		MA main = startApp();
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		assertHighlighted(main, R.id.rl_home);
		// A click on the third tab moves the pager to index 2.
		main.findViewById(R.id.rl_manage).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertHighlighted(main, R.id.rl_manage);
		// A swipe, done here by setCurrentItem, must move the highlight as well.
		pager.setCurrentItem(1);
		assertHighlighted(main, R.id.rl_classify);
	}

	@Test
	public void homeGridShowsBundledThumbnailsAndOpensViewer() throws Exception {
		GridView grid = (GridView) tab(startApp(), 0).findViewById(R.id.home_grid);
		assertEquals(4, grid.getAdapter().getCount());
		// A drawable that is not null means the bundled asset was decoded.
		ImageView cell = (ImageView) grid.getChildAt(3).findViewById(R.id.iv_classify_grid_item);
		assertNotNull(cell.getDrawable());
		grid.performItemClick(null, 2, 2);
		Intent intent = started(mainController.get());
		assertEquals(HO.class.getName(), intent.getComponent().getClassName());
		// The clicked position is passed on as the "position" extra.
		assertEquals(2, intent.getIntExtra("position", -1));
	}

	@Test
	public void manageTabShowsSavedFilesAndRefreshesOnReturn() throws Exception {
		MA main = startApp();
		View manage = tab(main, 2);
		GridView grid = (GridView) manage.findViewById(R.id.home_grid);
		// device() emptied the save folder, so the empty notice shows and the grid is hidden.
		assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_no_content).getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
		// Writes a 4×4 PNG straight into the save folder, as saving from a viewer would.
		Utils.storeInSD(android.graphics.Bitmap.createBitmap(4, 4,
				android.graphics.Bitmap.Config.ARGB_8888), Constant.SAVE_PATH, "a.png");
		// A full leave-and-return cycle makes the tab read the folder again; the same views are
		// checked afterwards.
		mainController.pause().stop().restart().start().resume();
		assertEquals(View.GONE, manage.findViewById(R.id.rl_no_content).getVisibility());
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals(MO.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void moreTabOpensStoreSearch() throws Exception {
		ListView list = (ListView) tab(startApp(), 3).findViewById(R.id.listapp);
		// The first row of the more list starts a store search intent.
		list.performItemClick(null, 0, 0);
		assertEquals("market://search?q=pub:ExamplePublisher",
				started(mainController.get()).getDataString());
	}

	@Test
	public void backAsksToRateInTheStore() throws Exception {
		MA main = startApp();
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The rate dialog has both a negative and a positive button; positive opens the app's
		// store page.
		assertNotNull(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=com.zenmelio.tuolaji", started(main).getDataString());
	}

	@Test
	public void withoutStoreBothLinksFallBackToWebChooser() throws Exception {
		MA main = startApp();
		// checkActivities(true) makes startActivity throw when nothing resolves, so both store
		// intents fail. Only ACTION_CHOOSER is made to resolve here.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new android.content.pm.ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "Chooser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
		((ListView) tab(main, 3).findViewById(R.id.listapp)).performItemClick(null, 0, 0);
		// The chooser wraps the web intent in EXTRA_INTENT.
		Intent web = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://market.android.com/search?q=pub:ExamplePublisher", web.getDataString());
		main.onBackPressed();
		// The rate prompt falls back in the same way, to the app's page on the web.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		web = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.zenmelio.tuolaji",
				web.getDataString());
	}
}
