/*
 * Robolectric tests for MA's classify tab, tab 1. The tab has a category list and a thumbnail grid
 * paged ten at a time, fed from the server or from replies stored in the DBOptionService table.
 * They check paging and its toasts, and that a stored reply is used. They check null and non-list
 * replies, a server that is down, and an empty reply. They also check that a thumbnail opens NO at
 * its index across all pages.
 */
package com.zenmelio.tuolaji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenmelio.tuolaji.constant.Constant;
import com.zenmelio.tuolaji.db.DBOptionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class ClassifyTest extends AppTestSupport {

	private View view;

	private GridView grid() {
		return (GridView) view.findViewById(R.id.classify_grid);
	}

	/**
	 * Gives the page text as "current/total", for example "1/2".
	 */
	private String pages() {
		return ((TextView) view.findViewById(R.id.tv_page_current)).getText() + "/"
				+ ((TextView) view.findViewById(R.id.tv_page_total)).getText();
	}

	private void click(int id) {
		view.findViewById(id).performClick();
	}

	/**
	 * The row view is null, and both the position and the id are the category index. Index 1 is
	 * "nature".
	 */
	private void pick(int category) {
		((ListView) view.findViewById(R.id.classify_list)).performItemClick(null, category, category);
	}

	private MA openTab() throws Exception {
		MA main = startApp();
		view = tab(main, 1);
		return main;
	}

	/** Stores json for code in the table when given, and gives what the table holds for code. */
	private static String table(String json, String code) {
		// Opened and closed around each call, so no test keeps the database open.
		DBOptionService db = DBOptionService.getInstance(RuntimeEnvironment.getApplication());
		db.open();
		if (json != null) {
			db.insertImageInfo(json, code);
		}
		String stored = db.getImageInfo(code);
		db.close();
		return stored;
	}

	private static String images(int count) {
		StringBuilder json = new StringBuilder("[");
		for (int i = 1; i <= count; i++) {
			// For example, images(3) gives ids 1, 2 and 3 with paths city/02, city/03 and city/01,
			// because i % 3 + 1 yields 2, 3, 1.
			json.append(i > 1 ? "," : "").append("{\"id\":" + i + ",\"wPath\":\"walltone/city/0" + (i % 3 + 1) + ".jpg\"}");
		}
		return json.append("]").toString();
	}

	@Test
	public void pickedCategoryPagesThumbnailsFromServerAndStoresReply() throws Exception {
		openTab();
		// Waits until the grid of the opening category holds three cells.
		waitFor(() -> grid().getAdapter() != null && grid().getAdapter().getCount() == 3);
		pick(1);
		waitFor(() -> grid().getAdapter().getCount() == 10);
		View item = ((ListView) view.findViewById(R.id.classify_list)).getChildAt(1);
		// The picked row shows the pressed background drawable.
		assertEquals(R.drawable.classify_press_bg, shadowOf(item.findViewById(R.id.rl_classify_item)
				.getBackground()).getCreatedFromResId());
		assertEquals("nature", ((TextView) item.findViewById(R.id.tv_classify)).getText());
		// 12 images at ten per page make two pages. The second page holds the remaining two.
		assertEquals("1/2", pages());
		click(R.id.iv_classify_next);
		assertEquals("2/2", pages());
		assertEquals(2, grid().getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		final ImageView cell = (ImageView) grid().getChildAt(1).findViewById(R.id.iv_classify_grid_item);
		// Cell 1 of page 2 is image 12, whose thumbnail path adds _s before the extension.
		assertEquals(Constant.SERVER_URL + "walltone/nature/12_s.jpg", cell.getTag());
		// -1 means the bitmap was not made from a resource, so the downloaded image has replaced
		// the loading one.
		waitFor(() -> shadowOf(((BitmapDrawable) cell.getDrawable()).getBitmap()).getCreatedFromResId() == -1);
		click(R.id.iv_classify_next);
		// Next on the last page only toasts, and the page stays 2/2.
		assertEquals(text(R.string.last_page), toast());
		click(R.id.iv_classify_pre);
		// The first press returns to page 1; the second is on the first page and only toasts.
		click(R.id.iv_classify_pre);
		assertEquals("1/2", pages());
		assertEquals(text(R.string.first_page), toast());
		// The server's reply for nature was stored in the table under its code.
		assertTrue(table(null, "nature").contains("walltone/nature/12.jpg"));
	}

	@Test
	public void storedReplyIsUsedBeforeServerAndPagesEvenly() throws Exception {
		// Twenty stored images for city, the opening category, give two full pages of ten.
		table(images(20), "city");
		openTab();
		waitFor(() -> grid().getAdapter() != null);
		assertEquals("1/2", pages());
		assertEquals(10, grid().getAdapter().getCount());
	}

	@Test
	public void nullOrNoListReplyIsAnEmptyCategoryWithNoNextPage() throws Exception {
		// The literal "null" and an object without a list both give an empty category, whose page
		// text is "1/0".
		table("null", "city");
		table("{\"error\":\"busy\"}", "nature");
		openTab();
		waitFor(() -> grid().getAdapter() != null);
		assertEquals("1/0", pages());
		click(R.id.iv_classify_next);
		assertEquals(text(R.string.last_page), toast());
		assertEquals("1/0", pages());
		// Kept so the wait below can tell when picking nature has set a new adapter.
		final Object city = grid().getAdapter();
		pick(1);
		waitFor(() -> grid().getAdapter() != city);
		assertEquals("1/0", pages());
		assertEquals(0, grid().getAdapter().getCount());
	}

	@Test
	public void serverDownShowsNetErrorAndNextPageWaits() throws Exception {
		// A stored category list in preferences gives the tab a category while the server is down.
		shared().edit().putString("GetCategoryImages", "[{\"code\":\"city\",\"cPath\":\"/c.jpg\"}]").commit();
		serverDown();
		openTab();
		waitFor(() -> text(R.string.net_error).equals(toast()));
		// With nothing loaded, next finds no further page.
		click(R.id.iv_classify_next);
		assertEquals(text(R.string.last_page), toast());
	}

	@Test
	public void emptyReplyShowsGetDataFailed() throws Exception {
		openTab();
		// Swapped in after the tab has opened, so only the picked category gets the empty body.
		HttpServer empty = serveOnly("");
		try {
			pick(1);
			waitFor(() -> text(R.string.get_data_failed).equals(toast()));
		} finally {
			// Stopped in finally so port 8080 is freed even if the wait fails. serveOnly left
			// server null, so the next test's serverUp starts it again.
			empty.stop(0);
		}
	}

	@Test
	public void thumbnailOpensViewerAtAbsoluteIndexAndTabKeepsCategory() throws Exception {
		MA main = openTab();
		pick(1);
		waitFor(() -> grid().getAdapter().getCount() == 10);
		click(R.id.iv_classify_next);
		// The second cell of page 2 has the absolute index 10 + 1 = 11.
		grid().performItemClick(null, 1, 1);
		Intent intent = started(main);
		assertEquals(NO.class.getName(), intent.getComponent().getClassName());
		assertEquals(11, intent.getIntExtra("position", -1));
		// The viewer gets the whole list of 12 images, not just the page.
		assertEquals(12, intent.getStringArrayListExtra("list").size());
		assertEquals("walltone/nature/12.jpg", intent.getStringArrayListExtra("list").get(11));
		tab(main, 3);
		// Going to another tab and back must keep nature picked and fill its grid again.
		view = tab(main, 1);
		assertTrue(Constant.imageList.get(1).isSelected());
		waitFor(() -> grid().getAdapter() != null && grid().getAdapter().getCount() == 10);
	}
}
