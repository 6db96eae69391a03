/*
 * Drives the whole lock screen through RootView in a Robolectric activity and checks it from
 * outside. It covers the drawn date and the time text, the fog wiped by a swipe and its return,
 * the 24-hour switch on a time tick, the alarm line, the charging level and waves, and what
 * setDisplayDate, setUnlockBtnImg and onDestroy do. Each RootView made by show is kept in mShown
 * so that the teardown destroys it and its receivers do not outlive the test.
 */
package com.evrotia.goscreenlock.theme.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The lock screen as the host creates it: new RootView(context) in a window. Robolectric's clock
 * starts at 1970-01-01 00:00, a Thursday.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	/**
	 * Milliseconds in a minute, for setting the clock.
	 */
	private static final long MINUTE = 60 * 1000;

	private Activity mActivity;
	/**
	 * Each RootView that show has created and that has not yet been destroyed; the teardown calls
	 * onDestroy on each one once.
	 */
	private final List<RootView> mShown = new ArrayList<>();

	@Before
	public void openWindow() {
		mActivity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void destroy() {
		// mDateFormat is static, so without this reset a format set by one test would carry into
		// the next.
		RootView.mDateFormat = "default";
		for (RootView root : mShown) {
			root.onDestroy();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private RootView show() {
		RootView root = new RootView(mActivity);
		mShown.add(root);
		// setContentView attaches the view to the window, and idle then runs pending main-looper
		// work, such as layout, before the caller looks at the view.
		mActivity.setContentView(root);
		idle();
		return root;
	}

	/** The first view of exactly the given class. */
	private static <T extends View> T find(View view, Class<T> type) {
		// This matches the exact class, not instanceof, so asking for TextView never returns a
		// TimeView, which extends it.
		if (view.getClass() == type) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		// Returns null when no view in the tree has the class.
		return null;
	}

	/** The texts that the view writes with drawText when it is drawn. */
	private static List<String> drawnTexts(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		// ShadowCanvas records each drawText call with its text, in order.
		ShadowCanvas shadow = Shadow.extract(canvas);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			texts.add(shadow.getDrawnTextEvent(i).text);
		}
		return texts;
	}

	@Test
	public void showsTheDateInTheFormatSetAndTheTime() {
		String[][] formats = {
				{ "default", "1970-01-01 星期四" },
				{ "MM/dd/yyyy", "01/01/1970 星期四" },
				{ "dd-MM-yyyy", "01-01-1970 星期四" },
				{ "yy.MM.dd", "70.01.01 星期四" },
		};
		for (String[] format : formats) {
			// The format is set before show builds a new RootView, and the texts that view draws
			// must include the expected date line.
			RootView.mDateFormat = format[0];
			assertTrue(format[0], drawnTexts(show()).contains(format[1]));
		}

		TimeView time = find(show(), TimeView.class);
		assertEquals(View.VISIBLE, time.getVisibility());
		// At 00:00 the 12-hour pattern hh prints hour 0 as 12, hence 12:00.
		assertEquals("12:00", time.getText().toString());
	}

	private static void touch(RootView root, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Going through RootView lets it set Global.isRunning before it hands the event to
		// EraseView.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void stroke(RootView root, float y) {
		touch(root, MotionEvent.ACTION_DOWN, 40, y);
		// Twelve moves, from x 60 to 280 in steps of 20, sweep a straight line at height y.
		for (int x = 60; x <= 280; x += 20) {
			touch(root, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(root, MotionEvent.ACTION_UP, 280, y);
		idle();
	}

	private static Bitmap screen(View view) {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void swipeWipesTheFogAlongItsPathAndTheFogReturns() throws Exception {
		battery(0, 80); // unplugged: no wave animation asks for redraws
		RootView root = show();
		// The colour of the untouched fog on the stroke's path, taken before the stroke.
		int fog = screen(root).getPixel(160, 200);
		stroke(root, 200);
		Bitmap wiped = screen(root);
		int glass = wiped.getPixel(160, 200);
		// Where the finger passed, red must fall by more than 80.
		assertTrue(Color.red(glass) < Color.red(fog) - 80);
		// A point 120 px below the stroke keeps the fog colour exactly.
		assertEquals(fog, wiped.getPixel(160, 320));

		// After the finger lifts, the fog timer (700 ms) draws the fog back in and asks for redraws.
		Thread.sleep(2200);
		// 2200 ms spans three periods of the 700 ms timer; idle then runs the main looper's
		// pending work.
		idle();
		EraseView erase = find(root, EraseView.class);
		assertTrue(erase.isDirty());
		// The wiped point must have regained more than 12 in red.
		assertTrue(Color.red(screen(root).getPixel(160, 200)) > Color.red(glass) + 12);

		// In the other mode a stroke brings the fog back at once.
		erase.switchEraseMode(false);
		stroke(root, 200);
		// After switchEraseMode(false), the pixel equals the first fog colour right after the
		// stroke.
		assertEquals(fog, screen(root).getPixel(160, 200));
	}

	@Test
	public void timeTickRedrawsTheTimeIn24HourFormWhenTheSystemSaysSo() {
		Settings.System.putString(mActivity.getContentResolver(), Settings.System.TIME_12_24, "24");
		// 13 * 60 + 5 is 785 minutes after the epoch, which is 13:05. With TIME_12_24 at 24,
		// RootView's is24HourFormat check chooses HH:mm.
		SystemClock.setCurrentTimeMillis(13 * 60 * MINUTE + 5 * MINUTE);
		TimeView time = find(show(), TimeView.class);
		assertEquals("13:05", time.getText().toString());

		SystemClock.setCurrentTimeMillis(13 * 60 * MINUTE + 6 * MINUTE);
		// The clock has moved a minute, to 13:06, and the tick broadcast makes the view write the
		// time again.
		mActivity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		assertEquals("13:06", time.getText().toString());
	}

	@Test
	public void alarmShowsTheNextAlarmAsTextOrEpochAndHidesWhenThereIsNone() {
		ContentResolver resolver = mActivity.getContentResolver();
		Settings.System.putString(resolver, Settings.System.NEXT_ALARM_FORMATTED, "Mon 07:30");
		RootView root = show();
		// RootView.onResume is what reads the alarm setting, so it is called again after each
		// change below.
		root.onResume();
		idle();
		AlphaTextView alarm = find(root, AlphaTextView.class);
		assertEquals(View.VISIBLE, alarm.getVisibility());
		assertEquals("Mon 07:30", alarm.getText());

		// 1970-01-02 08:00 UTC, a Friday
		Settings.System.putString(resolver, Settings.System.NEXT_ALARM_FORMATTED,
				String.valueOf(32 * 60 * MINUTE));
		root.onResume();
		idle();
		// A value made of digits is taken as epoch milliseconds and shown as weekday and time.
		assertEquals("Fri 08:00", alarm.getText());

		Settings.System.putString(resolver, Settings.System.NEXT_ALARM_FORMATTED, "ab");
		root.onResume();
		idle();
		assertEquals(View.GONE, alarm.getVisibility());
	}

	/** A battery whose scale is 200, at the given percentage. */
	private void battery(int plugged, int percent) {
		// RootView works out the level as EXTRA_LEVEL * 100 / EXTRA_SCALE, so 50% is sent as 100
		// of 200, giving 100 * 100 / 200 = 50. The broadcast is sticky, so a RootView made later
		// still receives it when it registers.
		mActivity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_LEVEL, percent * 2)
				.putExtra(BatteryManager.EXTRA_SCALE, 200));
		idle();
	}

	@Test
	public void chargingShowsTheLevelWithRisingWavesAndHidesWhenUnplugged() {
		// The charging state is sent before the view exists and reaches it through the sticky
		// broadcast.
		battery(BatteryManager.BATTERY_PLUGGED_AC, 50);
		RootView root = show();
		// These are the first views of exactly TextView and ImageView: the charging text and the
		// wave.
		TextView charging = find(root, TextView.class);
		ImageView wave = find(root, ImageView.class);
		assertEquals(View.VISIBLE, charging.getVisibility());
		assertEquals("50%", charging.getText().toString());
		assertEquals(View.VISIBLE, wave.getVisibility());
		int halfTop = wave.getTop();

		battery(BatteryManager.BATTERY_PLUGGED_USB, 100);
		// At 200 of 200 the level is 100, and the text becomes the full-charge string instead of a
		// percentage; the wave also sits higher than at 50%.
		assertEquals(mActivity.getString(R.string.charging_full), charging.getText().toString());
		assertTrue(wave.getTop() < halfTop);

		// EXTRA_PLUGGED 0 means unplugged, which hides both views.
		battery(0, 100);
		assertEquals(View.GONE, charging.getVisibility());
		assertEquals(View.GONE, wave.getVisibility());
	}

	@Test
	public void displayDateUnlockImageAndDestroy() {
		RootView root = show();
		EraseView erase = find(root, EraseView.class);
		erase.setDisplayDate(false);
		// Turning the date off hides the clock, the time and the alarm line alike.
		assertEquals(View.GONE, find(root, ClockComponent.class).getVisibility());
		assertEquals(View.GONE, find(root, TimeView.class).getVisibility());
		assertEquals(View.GONE, find(root, AlphaTextView.class).getVisibility());

		erase.setUnlockBtnImg(R.drawable.alarm);
		assertEquals(R.drawable.alarm, shadowOf(find(root, ImageButton.class)
				.getBackground()).getCreatedFromResId());

		// The receivers registered on the application before destroy.
		int receivers = shadowOf(mActivity.getApplication()).getRegisteredReceivers().size();
		// Taken out of mShown so the teardown does not unregister the same receivers a second
		// time, which would throw IllegalArgumentException.
		mShown.remove(root);
		root.onDestroy();
		// Two receivers go: RootView's battery receiver and the one released in EraseView's
		// onDestroy, which RootView calls next.
		assertEquals(receivers - 2,
				shadowOf(mActivity.getApplication()).getRegisteredReceivers().size());
	}
}
