package com.evrotia.goscreenlock.theme.outside;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The lock screen's time, in 12- or 24-hour form.
 */
public class TimeView extends TextView {
	/**
	 * Time patterns for Global.getDateTime: index 0 is the 12-hour form, 1 the 24-hour form, as
	 * getTime24 returns.
	 */
	public static final String[] mStrTimeFormat = { "hh:mm", "HH:mm" };

	private boolean mTime24 = false;

	/**
	 * @param name the caller's name for this view
	 * @param id the caller's number for this view
	 */
	public TimeView(Context context, String name, int id) {
		super(context);
		setTextColor(Color.WHITE);
		// Dip follows the screen density but not the user's font scale.
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		setSingleLine(true);
	}

	public void setTime24(boolean time24) {
		mTime24 = time24;
	}

	/**
	 * @return 1 in 24-hour form, 0 in 12-hour form: the index into mStrTimeFormat
	 */
	public int getTime24() {
		// With index 0 ("hh"), 13:05 shows as 01:05 and midnight as 12:00. With index 1 ("HH"),
		// they show as 13:05 and 00:00.
		return mTime24 ? 1 : 0;
	}

	public void setTime(String time) {
		setText(time);
	}

	public void onDestroy() {
		// A null text shows as empty.
		setText(null);
	}
}
