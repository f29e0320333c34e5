/*
 * Renders the dashboard under Robolectric with native graphics for a visual check. The stub server
 * starts first; then the activity is built and set up, and an optional section is chosen. The main
 * looper is pumped, and then the window and any dialog still showing are drawn to PNG files.
 */
package com.pribedor.placeapp;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pribedor.placeapp.activities.DashboardFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host here: starts the stub server, opens the dashboard (optionally a section, -Dsection=N) and
 * saves the screen, and any dialog it shows, as PNG under target/.
 * Run: mvn test -Dtest=Launcher [-Dsection=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		StubServer.start();
		DashboardFragmentActivity activity = Robolectric.buildActivity(DashboardFragmentActivity.class).setup().get();
		String section = System.getProperty("section");
		if (section != null) {
			activity.selectSection(Integer.parseInt(section));
		}
		// Fifty rounds of idling with 100 ms sleeps, about five seconds, give background work time
		// to post its results before the screen is drawn.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		save(activity.getWindow().getDecorView(), "target/dashboard.png");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			save(dialog.getWindow().getDecorView(), "target/dialog.png");
		}
	}

	private static void save(View view, String path) throws Exception {
		// Measures to exactly 480 px wide and at most 800 px tall, then lays out and draws at the
		// measured size. A view measured at zero height would make createBitmap throw.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + path);
	}
}
