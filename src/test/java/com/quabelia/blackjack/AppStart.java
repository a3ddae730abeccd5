/*
 * Starts the app through Host, runs it for a wait, then draws the current activity's decor view
 * into a bitmap and writes it as a PNG. It then prints the activity's class name and walks the
 * view tree depth first, printing each visible non-empty text.
 */
package com.quabelia.blackjack;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (see README): the launcher activity under Robolectric with the stand-ins' default
 * settings; waits out the splash, saves target/start.png and prints the screen's visible texts.
 * It taps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@After
	public void tearDown() {
		// Runs after the test, even when it fails, so Host is stopped before the next test.
		Host.stop();
	}

	@Test
	public void start() throws IOException {
		Host.start(true);
		// The wait is read from the system property start.wait and falls back to 14000 if that
		// property is unset or not a number.
		Host.run(Long.getLong("start.wait", 14000));
		Activity screen = Host.current();
		View root = screen.getWindow().getDecorView();
		// The bitmap matches the laid-out decor view; a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or opening the stream throws;
		// try-with-resources closes the stream.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(root);
	}

	private static void print(View view) {
		// isShown is false if this view or any ancestor is hidden, so the whole hidden subtree is
		// skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
