/*
 * Reaches home without knowing the screen order in advance, because each pass of the loop follows
 * whatever screen the previous one started and prints it. Only the guide needs input. The loop
 * jumps its ViewPager to the last page so guide_enter can be found and pressed. Native graphics
 * mode lets the home decor view be drawn into a real bitmap before it is written out as a PNG.
 */
package com.zalvania.comewell.main.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.zalvania.comewell.AppHost;
import com.zalvania.comewell.R;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the replacement server, points the app at it and starts the
 * manifest's launcher under Robolectric through to the home screen, printing each screen that opens
 * and saving a screenshot of the home screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() throws Exception {
		AppHost.startServer();
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = AppHost.launch(classOf(launcher), launcher);
		print(screen);
		while (!(screen instanceof MainActivity)) {
			if (screen instanceof MyGuideView) {
				Activity guide = screen;
				android.support.v4.view.ViewPager pages = guide.findViewById(R.id.guidePages);
				// Page indices start at 0, so getCount() - 1 is the last page; with three pages
				// that is index 2.
				pages.setCurrentItem(pages.getAdapter().getCount() - 1);
				AppHost.waitUntil(() -> guide.findViewById(R.id.guide_enter) != null);
				guide.findViewById(R.id.guide_enter).performClick();
			}
			screen = AppHost.follow(screen);
			print(screen);
		}
		MainActivity home = (MainActivity) screen;
		AppHost.waitUntil(() -> !home.list.isEmpty());
		System.out.println("== engineers near the location: " + home.list.size());
		View root = home.getWindow().getDecorView();
		// Bitmap.createBitmap refuses a zero width or height, so each side is kept at least 1 in
		// case the window has not been laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/start-screen.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("screenshot: " + out.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> classOf(Intent intent) throws ClassNotFoundException {
		// The unchecked cast holds for a launcher intent, whose component names an Activity; an
		// unknown class name throws ClassNotFoundException.
		return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
	}

	private static void print(Activity a) {
		AppHost.waitUntil(() -> true);
		System.out.println("== screen: " + a.getClass().getName());
		System.out.println("   " + AppHost.texts(a.getWindow().getDecorView()));
	}
}
