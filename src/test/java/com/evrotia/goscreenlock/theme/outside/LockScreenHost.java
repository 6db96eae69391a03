package com.evrotia.goscreenlock.theme.outside;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the lock-screen app's part on a Robolectric device. It opens a window, shows
 * the theme's lock screen with the date format given by -DdateFormat (default "default"), swipes
 * a finger across the fog and writes the screen to target/lock-screen.png.
 *
 * mvn test -Dtest=LockScreenHost [-DdateFormat=MM/dd/yyyy]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenHost {

	@Test
	public void showLockScreen() throws Exception {
		// Robolectric's clock otherwise starts at the epoch. This puts the real current time on
		// the picture.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		ActivityController<Activity> window = Robolectric.buildActivity(Activity.class);
		// The theme has to be set before setup() creates the window, or the title bar stays.
		window.get().setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		Activity activity = window.setup().get();

		// mDateFormat is static: set it before RootView is built. It stays set for any later test
		// in the same process.
		RootView.mDateFormat = System.getProperty("dateFormat", "default");
		RootView root = new RootView(activity);
		activity.setContentView(root);
		root.onResume();
		// Runs pending main-thread work, such as the sticky battery broadcast, before the swipe.
		shadowOf(Looper.getMainLooper()).idle();

		long time = SystemClock.uptimeMillis();
		// The finger rises to the right along y = 380 - x / 2. For example, x 50 gives y 355 and x
		// 290 gives y 235, where the finger lifts.
		root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 30, 380, 0));
		for (int x = 50; x <= 290; x += 20) {
			root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x,
					380 - x / 2, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 290, 235, 0));
		// Runs the work posted by the swipe before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		File png = new File("target/lock-screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Lock screen written to " + png);
		// Unregisters the receivers so they do not outlive the test.
		root.onDestroy();
	}
}
