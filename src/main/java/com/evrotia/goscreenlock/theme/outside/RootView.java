package com.evrotia.goscreenlock.theme.outside;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The theme's lock screen, which the lock-screen app creates with a Context of this theme and
 * shows. It hands the touches, the battery state, the 24-hour setting and the host's lifecycle on
 * to the EraseView; onDestroy must be called before it is dropped.
 */
public class RootView extends FrameLayout {
	/** Format of the date line, one of those in ClockComponent.setDate; the host may set it. */
	public static String mDateFormat = "default";

	private EraseView mEraseView = null;

	private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// EXTRA_PLUGGED is 0 on battery and a plug type while charging. A missing extra counts
			// as unplugged.
			if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				mEraseView.showChargingView();
				// Integer percent: level 100 of scale 200 gives 50. The default scale of 100 keeps
				// a missing extra from dividing by zero.
				mEraseView.updateChargingInfo(level * 100 / scale);
			} else {
				mEraseView.hideChargingView();
			}
		}
	};

	public RootView(Context context) {
		super(context);
		// Global's size and scale must be set before EraseView is created, because the views read
		// them.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Global.ScreenWidth = dm.widthPixels;
		Global.ScreenHeight = dm.heightPixels;
		Global.mScale = dm.density;

		// EraseView must exist before the receiver is registered, since onReceive uses it without
		// a null check.
		mEraseView = new EraseView(context);
		addView(mEraseView);
		mEraseView.updateIsTime24(DateFormat.is24HourFormat(context));
		// The battery broadcast is sticky, so the present state arrives at once.
		context.registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * EraseView takes no touches itself, so they come here. While a finger is down the fog
	 * recovers without redrawing; after it lifts the fog timer draws it back in.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Secondary-pointer actions carry index bits and fall to default, which leaves isRunning
		// unchanged.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			Global.isRunning = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Global.isRunning = false;
			break;
		default:
			break;
		}
		// EraseView's return value decides whether this view receives the rest of the gesture.
		return mEraseView.onTouchEvent(event);
	}

	public void onResume() {
		// The next alarm is read again on every resume, so changes made while paused appear.
		mEraseView.updateAlarmInfo();
		mEraseView.startWaveAnimation();
	}

	public void onPause() {
		mEraseView.stopWaveAnimation();
	}

	public void onDestroy() {
		// Unregistering a receiver twice throws IllegalArgumentException, so onDestroy must run
		// only once.
		getContext().unregisterReceiver(mBatteryReceiver);
		mEraseView.onDestroy();
	}
}
