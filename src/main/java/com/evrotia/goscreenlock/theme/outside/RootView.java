package com.evrotia.goscreenlock.theme.outside;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

/**
 * The theme's lock screen, which the lock-screen app creates with a Context of this theme and
 * shows.
 */
public class RootView extends FrameLayout {
	/** Format of the date line, one of those in ClockComponent.setDate; the host may set it. */
	public static String mDateFormat = "default";

	private EraseView mEraseView = null;

	public RootView(Context context) {
		super(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Global.ScreenWidth = dm.widthPixels;
		Global.ScreenHeight = dm.heightPixels;
		Global.mScale = dm.density;

		mEraseView = new EraseView(context);
		addView(mEraseView);
	}
}
