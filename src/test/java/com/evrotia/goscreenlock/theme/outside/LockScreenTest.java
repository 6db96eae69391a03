package com.evrotia.goscreenlock.theme.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The lock screen as the host creates it: new RootView(context) in a window. Robolectric's clock
 * starts at 1970-01-01 00:00, a Thursday.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private Activity mActivity;

	@Before
	public void openWindow() {
		mActivity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void resetDateFormat() {
		RootView.mDateFormat = "default";
	}

	private RootView show() {
		RootView root = new RootView(mActivity);
		mActivity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		return root;
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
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
		return null;
	}

	/** The texts that the view writes with drawText when it is drawn. */
	private static List<String> drawnTexts(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888));
		view.draw(canvas);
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
			RootView.mDateFormat = format[0];
			assertTrue(format[0], drawnTexts(show()).contains(format[1]));
		}

		TimeView time = find(show(), TimeView.class);
		assertEquals(View.VISIBLE, time.getVisibility());
		assertEquals("12:00", time.getText().toString());
	}
}
