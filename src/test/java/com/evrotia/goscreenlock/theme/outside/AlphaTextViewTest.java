/*
 * Builds an AlphaTextView the way the alarm line does and checks what it draws: where the text and
 * its shadow go, how alpha is clamped, and whether the light marquee changes pixels from one frame
 * to the next. The canvas tests read ShadowCanvas's record of drawText calls. The marquee test
 * needs native graphics so that real pixels are compared.
 */
package com.evrotia.goscreenlock.theme.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;

/**
 * AlphaTextView as the lock screen uses it for the alarm line: font size, the alarm icon, then
 * the text.
 */
@RunWith(RobolectricTestRunner.class)
public class AlphaTextViewTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	private AlphaTextView alarmLine(String text) {
		AlphaTextView view = new AlphaTextView(mContext);
		view.setFontSize(20);
		view.setDrawable(Global.getDrawable(mContext, "alarm"));
		view.setText(text);
		// Both specs are 0, which is UNSPECIFIED, so the view measures to the size it wants.
		// layout then gives it exactly that size, which draw needs to make a bitmap.
		view.measure(0, 0);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view;
	}

	private static Canvas draw(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return canvas;
	}

	@Test
	public void drawsTheImageThenTheTextWithItsShadowOnePixelBelow() {
		AlphaTextView view = alarmLine("Mon 07:30");
		// The alarm icon is 16 px wide and 5 px from the text.
		assertEquals(view.getViewWidth(), view.getMeasuredWidth());
		ShadowCanvas canvas = Shadow.extract(draw(view));
		// There are two drawText calls: the first is the shadow, the second the text.
		assertEquals(2, canvas.getTextHistoryCount());
		TextHistoryEvent shadow = canvas.getDrawnTextEvent(0);
		TextHistoryEvent text = canvas.getDrawnTextEvent(1);
		assertEquals("Mon 07:30", text.text);
		// 21 is the 16 px icon plus the 5 px gap.
		assertEquals(21f, text.x, 0f);
		assertEquals(21f, shadow.x, 0f);
		assertEquals(text.y + 1, shadow.y, 0f);
		// The view's width is the text's start plus its measured width, cut to an int.
		assertEquals(view.getViewWidth(),
				21 + (int) text.paint.measureText("Mon 07:30"));
	}

	@Test
	public void alphaBelowZeroClampsToZeroAndDropsTheShadow() {
		AlphaTextView view = alarmLine("Mon 07:30");
		view.setAlpha(-40);
		ShadowCanvas canvas = Shadow.extract(draw(view));
		// A single drawText call at alpha 0 means the shadow is not drawn at all.
		assertEquals(1, canvas.getTextHistoryCount());
		assertEquals(0, Color.alpha(canvas.getDrawnTextEvent(0).paint.getColor()));

		view.setAlpha(128);
		canvas = Shadow.extract(draw(view));
		assertEquals(2, canvas.getTextHistoryCount());
		// Index 1 is the text, drawn after the shadow.
		assertEquals(128, Color.alpha(canvas.getDrawnTextEvent(1).paint.getColor()));
	}

	private static int[] pixels(View view) {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		int[] pixels = new int[shot.getWidth() * shot.getHeight()];
		shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
		return pixels;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void lightMarqueeMovesTheLightFromFrameToFrame() {
		AlphaTextView view = alarmLine("Mon 07:30");
		// Without the marquee, two frames in a row match pixel for pixel.
		assertTrue(Arrays.equals(pixels(view), pixels(view)));

		view.setLightMarquee(true);
		// With the marquee on, consecutive frames differ.
		assertFalse(Arrays.equals(pixels(view), pixels(view)));

		// At alpha 0 the light stops; the first frame still draws the image at the old alpha.
		view.setAlpha(0);
		pixels(view);
		assertTrue(Arrays.equals(pixels(view), pixels(view)));
	}
}
