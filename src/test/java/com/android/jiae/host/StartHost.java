package com.android.jiae.host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The start: plays the host. Starts the replacement server, launches the activity that the manifest names as the
 * launcher, lets the app go on, and prints each screen it reaches with its texts, saving a PNG of it under
 * target/screens. Run: mvn -B test -Dtest=StartHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

	@Test
	public void start() throws IOException {
		Host.startServer();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Stops after 10 screens, so an app that keeps starting screens still ends the run; a null
		// next intent also stops it.
		for (int n = 1; intent != null && n <= 10; n++) {
			Activity screen = Host.launch(intent);
			// One looper turn lets the screen show its first content before it is printed.
			Host.until(() -> true);
			show(n, screen);
			Intent[] next = new Intent[1];
			try {
				Host.until(() -> (next[0] = Host.nextStarted()) != null);
			} catch (AssertionError quiet) {
				System.out.println("(the app stays on " + screen.getClass().getSimpleName() + ")");
			}
			intent = next[0];
		}
	}

	private static void show(int n, Activity screen) throws IOException {
		View root = screen.getWindow().getDecorView();
		System.out.println("screen " + n + ": " + screen.getClass().getName() + " " + Host.texts(root));
		// The graphics mode is NATIVE so the drawing has real pixels; createBitmap throws if the
		// decor view has zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// For example, the first screen is saved as 1-StartActivity.png.
		File file = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + file);
	}
}
