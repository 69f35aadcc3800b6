package com.zenmelio.tuolaji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import wallpaperserver.WallpaperServer;

/**
 * The app's start, with Robolectric as its host: brings up the wallpaper server's stand-in,
 * mounts external storage (the device's part), creates the manifest's launcher activity, lets its
 * threads finish, follows the intent it starts, prints what that screen shows and saves it as
 * target/main-screen.png. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Serves stubs/wallpapers on port 8080.
		HttpServer server = WallpaperServer.start(new File("stubs/wallpapers"), 8080);
		// Set before launch so Utils.sdCardExist reports a mounted card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		Activity loading = launch(app.getPackageManager().getLaunchIntentForPackage(
				app.getPackageName()));
		// Up to 200 rounds of about 50 ms each, roughly 10 s. If the launcher never finishes, the
		// next started intent may be null and launch throws.
		for (int i = 0; i < 200 && !loading.isFinishing(); i++) {
			settle();
		}
		Activity main = launch(shadowOf(loading).getNextStartedActivity());
		// A fixed 20 rounds, roughly 1 s, lets the main screen's loads land before it is printed
		// and drawn.
		for (int i = 0; i < 20; i++) {
			settle();
		}
		View screen = main.getWindow().getDecorView();
		System.out.println("== " + main.getClass().getSimpleName());
		print(screen, "");
		// Uses the decor view's size after setup. A zero size would make createBitmap throw.
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(png));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/main-screen.png");
		server.stop(0);
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// Builds whatever activity the intent names. setup drives it through create, start, resume
		// and visible.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	private static void settle() throws InterruptedException {
		// Runs the main looper's queued tasks, then sleeps so background threads can post more.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(50);
	}

	// Each shown view, its id and its text; pages off the screen are marked.
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only app resource ids, whose package byte is 0x7f, are named. Framework and generated
		// ids are printed without a name.
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
				? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// getGlobalVisibleRect is false when no part of the view is on screen, as for pager pages
		// beside the current one.
		String off = view.getGlobalVisibleRect(new android.graphics.Rect()) ? "" : " (off screen)";
		System.out.println(indent + view.getClass().getSimpleName() + id + text + off);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
