/*
 * Draws one line of text, optionally preceded by a bitmap, on an ImageView canvas, with alpha, a
 * drop shadow and a moving light-sweep effect. setText measures the text with the shared paint to
 * set mViewHeight and mViewWidth, adding the bitmap width and spacing if a bitmap is already set.
 * onMeasure reports those sizes, so setFontSize and setDrawable must be called before setText to
 * count. onDraw paints the bitmap, then the shadow, then the text, and while the sweep is on it
 * moves the gradient each frame and redraws itself.
 */
package com.evrotia.goscreenlock.theme.outside;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 用于显示一行简单的文字，有透明度的设置，主要用于GO锁屏效果图上
 */
public class AlphaTextView extends ImageView {

	private static final int GRAY_COLOR = 0xff444444;
	private static final int WHITE_COLOR = 0xffffffff;

	/**
	 * 字符串
	 */
	private String mStrText = null;
	/**
	 * 字体大小
	 */
	private int mFontSize = 15;
	/**
	 * 画笔对象
	 */
	private Paint mPaintText = null;
	/**
	 * 字体颜色
	 */
	private int mFontColor = WHITE_COLOR;
	
	/**
	 * 字体阴影颜色
	 */
	private int mShadowFontColor = 0x4c000000;

	/**
	 * 透明度控制，范围0到255
	 */
	private int mAlpha = 0xff;
	/**
	 * 是否绘制阴影
	 */
	private boolean mShadow = true;
	
	/**
	 * 绘制字符串的高度
	 */
	private int mViewHeight = 0;
	/**
	 * 绘制字符串的宽度，如果有绘制图片，还有图片的宽度和显示间隔
	 */
	private int mViewWidth = 0;
	/**
	 * 显示的图片
	 */
	private Bitmap mBitmap = null;
	/**
	 * 显示图片的宽度
	 */
	private int mImgWidth = 0;
	/**
	 * 显示图片的高度
	 */
	private int mImgHeight = 0;
	/**
	 * 图片和字符之间的显示间隔
	 */
	private int mSpace = 5;

	/**
	 * 是否显示光走字效果
	 */
	private boolean mLightMarqee = false;
	/**
	 * 光走字效果的显示的偏移量
	 */
	private int mLightOffset = 0;
	/**
	 * Four gray stops and one white stop are spread evenly, so only the last fifth of each
	 * gradient span brightens toward white, and MIRROR tiling reflects that band outside the span.
	 */
	private static final int[] GRADIENT_COLOR = { GRAY_COLOR, GRAY_COLOR, GRAY_COLOR, GRAY_COLOR, WHITE_COLOR };
	
	/**
	 * 构造函数
	 * @param context
	 */
	public AlphaTextView(Context context) {
		super(context);
		init();
	}

	/**
	 * Left alignment makes the x passed to drawText the left edge of the text, which onDraw relies
	 * on to place text after the bitmap.
	 */
	private void init() {
		mPaintText = new Paint();
		mPaintText.setAntiAlias(true);
		mPaintText.setStyle(Paint.Style.FILL);
		mPaintText.setTextSize(mFontSize);
		mPaintText.setTypeface(Typeface.DEFAULT);
		mPaintText.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * 绘制View
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mStrText != null && mPaintText != null) {
			int x = 0;
			int y = 0;
			if (mBitmap != null && !mBitmap.isRecycled()) {
				// Centers the image in the measured height of mViewHeight + 10, e.g. mViewHeight
				// 20 and mImgHeight 14 give y = (20 - 14 + 10) / 2 = 8, which equals (30 - 14) /
				// 2.
				if (mViewHeight > mImgHeight) {
					y = (mViewHeight - mImgHeight + 10) / 2;
				}
				canvas.drawBitmap(mBitmap, x, y, mPaintText);
				// Text starts after the image plus the gap, and y is reset so the text baseline
				// stays at mViewHeight whether or not a bitmap was drawn.
				x = x + mImgWidth + mSpace;
				y = 0;
			}
			if (mShadow && mAlpha > 0) {
				mPaintText.setColor(mShadowFontColor);
				// The shadow is drawn first and one pixel lower, so the main text is painted over
				// it.
				canvas.drawText(mStrText, x, y + mViewHeight + 1, mPaintText);
			}
			mPaintText.setColor(mFontColor);
			if (mLightMarqee && mAlpha > 0) {
				// The gradient spans one view width starting at mLightOffset, which walks from
				// -mViewWidth to mViewWidth, so the bright band slides across the text.
				LinearGradient linearGradient = new LinearGradient(mLightOffset, 0, mViewWidth + mLightOffset, 0, GRADIENT_COLOR,
						null, Shader.TileMode.MIRROR);
				mPaintText.setShader(linearGradient);
				canvas.drawText(mStrText, x, y + mViewHeight, mPaintText);
				// The shader is cleared so the next frame's bitmap and shadow are drawn with a
				// plain color.
				mPaintText.setShader(null);

				// Advancing the offset and invalidating inside onDraw makes the view redraw every
				// frame while the sweep is on and alpha is above zero.
				mLightOffset = getLightOffset();
				// 通知系统重绘View
				invalidate();
			} else {
				canvas.drawText(mStrText, x, y + mViewHeight, mPaintText);
			}
		}
	}

	/**
	 * 设置显示的字符串，并计算实际显示的长度
	 * @param strText 显示的字符串
	 */
	public void setText(String strText) {
		mStrText = strText;
		mPaintText.setTextSize(mFontSize);
		Paint.FontMetrics fm = mPaintText.getFontMetrics();
		// Height runs from the font's top to its descent, rounded up, and is also the text
		// baseline used by onDraw.
		mViewHeight = (int) Math.ceil(fm.descent - fm.top);
		if (mStrText != null) {
			mViewWidth = (int) mPaintText.measureText(mStrText);
			// Starting one width to the left puts the bright band off the text before the first
			// sweep.
			mLightOffset = -mViewWidth;
		}
		if (mBitmap != null) {
			mImgWidth = mBitmap.getWidth();
			mImgHeight = mBitmap.getHeight();
			// Width grows by the image and gap, e.g. text 60 plus bitmap 20 plus space 5 gives 85.
			mViewWidth += mImgWidth + mSpace;
		}
		// requestLayout is needed so onMeasure runs again with the new sizes.
		requestLayout();
		invalidate();
	}

	/**
	 * 返回显示的字符串
	 * @return 显示的字符串
	 */
	public String getText() {
		return mStrText;
	}

	/**
	 * 设置字符显示的字体大小
	 * @param fontSize 字体大小
	 */
	public void setFontSize(int fontSize) {
		mFontSize = fontSize;
		// Only the paint changes here; the view sizes are recomputed at the next setText.
		mPaintText.setTextSize(mFontSize);
	}

	/**
	 * 返回字体的颜色值
	 * @return 字体的颜色值
	 */
	public int getFontColor() {
		return mFontColor;
	}

	/**
	 * 设置字体的颜色值
	 * @param fontColor 字体的颜色值
	 */
	public void setFontColor(int fontColor) {
		// Replaces the whole ARGB value, so alpha set earlier by setAlpha is lost, and setAlpha
		// with the same value as mAlpha will not reapply it.
		mFontColor = fontColor;
	}

	/**
	 * 设置字符显示的透明度
	 */
	@Override
	public void setAlpha(int alpha) {
		// Negative values are clamped to 0, and the alpha is folded into mFontColor; at 0 the
		// shadow and sweep are skipped.
		if (mAlpha != alpha) {
			mAlpha = alpha;
			if (mAlpha <= 0) {
				mAlpha = 0;
			}
			mFontColor = Color.argb(mAlpha, Color.red(mFontColor), Color.green(mFontColor), Color.blue(mFontColor));
			invalidate();
		}
	}

	/**
	 * 设置是否显示阴影
	 * @param shadow 是否显示阴影
	 */
	public void setShadow(boolean shadow) {
		mShadow = shadow;
	}

	/**
	 * 设置是否显示光走字
	 * @param lightMarquee 是否显示光走字
	 */
	public void setLightMarquee(boolean lightMarquee) {
		// No invalidate here, so the change shows at the next draw.
		mLightMarqee = lightMarquee;
	}

	/**
	 * 返回是否绘制阴影
	 * @return 是否绘制阴影
	 */
	public boolean getShadow() {
		return mShadow;
	}

	/**
	 * 测量当前View的大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measure specs are ignored; the extra 10 pixels of height are the room onDraw uses to
		// center the bitmap.
		setMeasuredDimension(mViewWidth, mViewHeight + 10);
	}

	/**
	 * 返回View的宽度
	 * @return View的宽度
	 */
	public int getViewWidth() {
		return mViewWidth;
	}

	/**
	 * 设置要显示的图片
	 * @param drawable 显示的图片对象
	 */
	public void setDrawable(Drawable drawable) {
		// Drawables that are not BitmapDrawable are ignored, and the bitmap size is read only in
		// setText.
		if (drawable != null && drawable instanceof BitmapDrawable) {
			mBitmap = ((BitmapDrawable) drawable).getBitmap();
		}
	}

	/**
	 * 返回光走字的偏移值
	 * @return 光走字的偏移值
	 */
	private int getLightOffset() {
		// Steps 5 pixels per frame and wraps once past the width, e.g. width 100 goes -100, -95,
		// ... 100, then 105 wraps to -100, a 41-frame cycle.
		mLightOffset += 5;
		if (mLightOffset > mViewWidth) {
			mLightOffset = -mViewWidth;
		}
		return mLightOffset;
	}

	/**
	 * 释放资源，清空内存
	 */
	public void onDestroy() {
		// After the paint is nulled, onDraw draws nothing because of its null check.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		mPaintText = null;
	}
}
