/*
 * Base for the Robolectric tests. Before each test the wallpaper HTTP server serves
 * stubs/wallpapers on port 8080, external storage is mounted, the save folder is emptied and
 * Constant.adkey is reset. startApp runs LoadingActivity until it finishes and adkey is set again,
 * then builds MA from the intent it started. The controller is kept for lifecycle steps. waitFor
 * alternates running the main looper's queue with short sleeps, so that background threads can
 * post back.
 */
package com.zenmelio.tuolaji;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zenmelio.tuolaji.constant.Constant;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import wallpaperserver.WallpaperServer;

/** The steps the tests share: the stand-in server, the device's part, waiting on the app's threads. */
public abstract class AppTestSupport {
	/**
	 * Shared by every test in the JVM; null means no server is running.
	 */
	static HttpServer server;

	static void serverUp() throws Exception {
		// Starts the server only when none runs, because port 8080 would already be bound.
		if (server == null) {
			server = WallpaperServer.start(new File("stubs/wallpapers"), 8080);
		}
	}

	static void serverDown() {
		// Stops at once; the null lets the next serverUp start a fresh server.
		server.stop(0);
		server = null;
	}

	/** Takes the stand-in down and answers every request with reply; the caller stops it. */
	static HttpServer serveOnly(String reply) throws Exception {
		if (server != null) {
			serverDown();
		}
		// Binds the same loopback port 8080, so requests meant for the wallpaper server now get
		// reply.
		HttpServer only = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
		only.createContext("/", exchange -> {
			byte[] body = reply.getBytes("UTF-8");
			// With HttpServer a length of -1 means no body, whereas 0 would mean a chunked body of
			// unknown length.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		only.start();
		return only;
	}

	@Before
	public void device() throws Exception {
		serverUp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// listFiles gives null when the folder does not exist, and the loop guard allows for that.
		File[] saved = new File(Constant.SAVE_PATH).listFiles();
		for (int i = 0; saved != null && i < saved.length; i++) {
			saved[i].delete();
		}
		Constant.adkey = "";
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 200 rounds of 25 ms, about 5 seconds. After that a last idle and the assertion
		// fail the test if the condition still does not hold.
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.call());
	}

	static ActivityController<MA> mainController;

	/** Runs the launcher until both its threads are done, then opens the screen it starts. */
	static MA startApp() throws Exception {
		// Set to null so that waitFor can tell when the launcher has written it again.
		Constant.adkey = null;
		final LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		waitFor(() -> loading.isFinishing() && Constant.adkey != null);
		Intent next = shadowOf(loading).getNextStartedActivity();
		// Kept static so a test can drive the same activity through pause, stop, restart and
		// resume.
		mainController = Robolectric.buildActivity(MA.class, next).setup();
		return mainController.get();
	}

	/** Shows MA's tab i, as a finished swipe does, and gives its view. */
	static View tab(MA main, int i) throws Exception {
		((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(i, false);
		// Runs the queued fragment transactions before the fragment is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// FragmentPagerAdapter tags each fragment as "android:switcher:" plus the pager id, a
		// colon, and the position.
		return main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
	}

	/** The app's kept settings and replies. */
	static SharedPreferences shared() {
		// The name must match the one the app uses, or the tests see a different store.
		return RuntimeEnvironment.getApplication().getSharedPreferences("jiaguzzl_share",
				Context.MODE_PRIVATE);
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent started(Activity activity) {
		// Runs queued main-thread work first, because the start may be posted rather than done
		// directly.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}
}
