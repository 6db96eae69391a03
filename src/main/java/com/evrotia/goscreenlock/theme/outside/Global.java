package com.evrotia.goscreenlock.theme.outside;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen metrics and helpers shared by the lock-screen views. RootView sets the screen size and
 * scale before it creates them.
 */
public class Global {
	/**
	 * RootView's constructor sets these from the display metrics. They stay 0 until then.
	 */
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;
	/** Display density: pixels per dip. */
	public static float mScale = 1.0f;
	/** True while a finger is on the lock screen. */
	public static boolean isRunning = false;

	public static int dip2px(float dipValue) {
		// Rounds to the nearest pixel. For example, at density 1.5, 5 dip gives (int) (7.5 + 0.5)
		// = 8 px.
		return (int) (dipValue * mScale + 0.5f);
	}

	/**
	 * The current time in the given pattern, in the language of the context. It reads the clock as
	 * ClockComponent does.
	 */
	public static String getDateTime(String format, Context context) {
		Time t = new Time();
		t.setToNow();
		// Month and day names follow the configuration's locale, not the JVM default.
		SimpleDateFormat fmt = new SimpleDateFormat(format,
				context.getResources().getConfiguration().locale);
		return fmt.format(new Date(t.toMillis(false)));
	}

	/**
	 * The image drawable of the given name from the context's package, or null if there is none.
	 */
	public static BitmapDrawable getDrawable(Context context, String name) {
		Resources res = context.getResources();
		int id = res.getIdentifier(name, "drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable has that name.
		if (id == 0) {
			return null;
		}
		// The cast throws ClassCastException for a drawable that is not a bitmap.
		return (BitmapDrawable) res.getDrawable(id);
	}
}
