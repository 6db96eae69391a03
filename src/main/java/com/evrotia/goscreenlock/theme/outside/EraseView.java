/*
 * A lock-screen view that covers the top ten-elevenths of the screen with a fog image, which the
 * user wipes away by dragging a finger and which creeps back on a timer. Touch strokes are drawn
 * in black onto an offscreen mask bitmap, and onDraw punches the mask out of the fog inside a
 * saved layer. A Timer thread keeps dimming the mask so that wiped areas fade back. The view's
 * monitor is the lock shared by the touch handler, onDraw, the timer task and onDestroy, which all
 * use the mask and its canvas. Child views show the clock, the date, the next alarm, and a
 * charging level with two animated water images, and a minute-tick broadcast keeps the date text
 * current. onDestroy must be the last call, since it unregisters the receiver and nulls the fields
 * the other methods use.
 */
package com.evrotia.goscreenlock.theme.outside;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EraseView extends FrameLayout {
	/**
	 * Destination of both the fog and the mask: the full screen width and the top 10/11 of the
	 * height, e.g. 0,0 to 480,727 on a 480x800 screen.
	 */
	private RectF mImgDesRect = null;

	/**
	 * Fog image from decodeBitmap, stretched into mImgDesRect, so its own size need not match the
	 * screen.
	 */
	private Bitmap mImgBitmap = null;
	/**
	 * Same pixel size as mImgDesRect; opaque pixels mark where fog is removed, transparent pixels
	 * leave fog.
	 */
	private Bitmap mEraseMaskBitmap = null;

	private Path mErasePath = null;

	/**
	 * Draws into mEraseMaskBitmap from both the touch handler and the timer thread, in each case
	 * under the view's lock.
	 */
	private Canvas mCanvas = null;

	private ClockComponent mClockComponent = null;

	private ImageButton mBtnUnlock = null;

	private static final int TOUCH_TOLERANCE = 0;
	private static final int MIN_SIZE = 12;
	private static final float MAX_SIZE = 0.7f;

	private Timer mTimer = null;
	private Paint mRecoverPaint = null;
	private Paint mRefreshPaint = null;
	private float mX;
	private float mY;

	private boolean isDestroy = false;
	private Context mContext = null;

	private TimeView mTimeView = null;
	private AlphaTextView mAlarmView = null;
	private String mNextAlarm = null;
	private boolean isHasDown = false;
	private boolean mIsDisplayDate = true;
	public static boolean mIsMove = false;
	private final Handler mHandler = new Handler();
	private final int mID = 0;

	/**
	 * Ticks of fading left while Global.isRunning is false; it is reset to 30 whenever isRunning
	 * is true.
	 */
	private int count = 30;
	private TextView mChargingView = null;
	private MyBitmapDrawable mChargingDrawable = null;

	// 水波动画效果
	private float mWaveHeight = 0.0F;
	private LayoutParams mUpWaveParams = null;
	private LayoutParams mBelowWaveParams = null;
	private ImageView mUpWaveView = null;
	private ImageView mBelowWaveView = null;
	private TranslateAnimation mUpWaveAnimation = null;
	private TranslateAnimation mBelowWaveAnimation = null;

	public EraseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EraseView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setBackgroundResource(R.drawable.glasses);

		decodeBitmap();
		// Must be set before initBmpMask, which sizes the mask from it.
		mImgDesRect = new RectF(0, 0, Global.ScreenWidth,
				Global.ScreenHeight * 10 / 11);

		initBmpMask();
		// Creates the path and stroke paint; onTouchEvent uses the path without a null check.
		prepare();

		// Vertical anchor for the alarm and charging rows: width*93/480 plus 23dp, e.g. 93 px plus
		// 23dp on a 480 px wide screen.
		int dateBaseline = Global.ScreenWidth * 93 / 480 + Global.dip2px(23);
		// 时钟
		mClockComponent = new ClockComponent(context, 12, dateBaseline, 0, 0);
		addView(mClockComponent);

		// 日期
		mTimeView = new TimeView(context, "time", mID);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP);
		lp.topMargin = Global.dip2px(28);
		lp.leftMargin = Global.dip2px(6);
		mTimeView.setLayoutParams(lp);
		String time = Global.getDateTime(
				TimeView.mStrTimeFormat[mTimeView.getTime24()], context);
		mTimeView.setTime(time);
		addView(mTimeView);

		// 闹钟
		mAlarmView = new AlphaTextView(context);
		mAlarmView.setFontSize(Global.dip2px(15));
		Drawable d = Global.getDrawable(context, "alarm");
		mAlarmView.setDrawable(d);
		LayoutParams lpa = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP);
		lpa.topMargin = Global.dip2px(2) + dateBaseline;
		lpa.leftMargin = Global.dip2px(6);
		mAlarmView.setLayoutParams(lpa);

		if (isAlarm())
			mAlarmView.setText(mNextAlarm);
		addView(mAlarmView);

		// 充电
		mChargingView = new TextView(context);
		mChargingView.setTextColor(Color.WHITE);

		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.charging);
		mChargingDrawable = new MyBitmapDrawable(context.getResources(), bmp);

		LayoutParams lpv = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP);
		lpv.topMargin = Global.dip2px(26) + dateBaseline;
		lpv.leftMargin = Global.dip2px(7);
		mChargingView.setLayoutParams(lpv);
		mChargingDrawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
		mChargingView.setCompoundDrawables(mChargingDrawable, null, null, null);
		mChargingView.setVisibility(View.GONE);
		addView(mChargingView);

		// 水波纹
		mWaveHeight = Math.abs(Global.ScreenHeight - dateBaseline * 2
				- Global.dip2px(58) - mChargingView.getHeight()
				- mTimeView.getHeight());
		// mWaveHeight above is how far the waves rise at full charge. The child views are not laid
		// out yet, so their getHeight() is 0 and the value reduces to |ScreenHeight -
		// 2*dateBaseline - 58dp|.
		mUpWaveView = new ImageView(context);
		mUpWaveParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		// Shifts the image 500 px left; the 0 to 500 translation slides it back to its gravity
		// position and then reverses, taking 8.3 s each way.
		mUpWaveParams.leftMargin -= 500;
		mUpWaveAnimation = new TranslateAnimation(0, 500, 0, 0);
		mUpWaveAnimation.setDuration(8300);
		mUpWaveAnimation.setRepeatCount(Animation.INFINITE);
		mUpWaveAnimation.setRepeatMode(Animation.REVERSE);
		mUpWaveView.setScaleType(ScaleType.FIT_XY);
		mUpWaveView.setAnimation(mUpWaveAnimation);
		mUpWaveView.setImageResource(R.drawable.charging_water);
		mUpWaveView.setLayoutParams(mUpWaveParams);
		addView(mUpWaveView);

		mBelowWaveView = new ImageView(context);
		mBelowWaveParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		// Same scheme with a 400 px shift and a 4.7 s period, so the two waves drift out of step.
		mBelowWaveParams.leftMargin -= 400;
		mBelowWaveAnimation = new TranslateAnimation(0, 400, 0, 0);
		mBelowWaveAnimation.setDuration(4700);
		mBelowWaveAnimation.setRepeatCount(Animation.INFINITE);
		mBelowWaveAnimation.setRepeatMode(Animation.REVERSE);
		mBelowWaveView.setScaleType(ScaleType.FIT_XY);
		mBelowWaveView.setAnimation(mBelowWaveAnimation);
		mBelowWaveView.setImageResource(R.drawable.charging_water);
		mBelowWaveView.setLayoutParams(mBelowWaveParams);
		addView(mBelowWaveView);

		mBtnUnlock = new ImageButton(context);
		mBtnUnlock.setBackgroundResource(R.drawable.btn_open_click);

		LayoutParams lpk = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		lpk.topMargin = 15;
		lpk.leftMargin = 3;
		mBtnUnlock.setLayoutParams(lpk);
		// The button only shows an image, and dispatchTouchEvent passes no touches to children
		// anyway.
		mBtnUnlock.setClickable(false);
		addView(mBtnUnlock);

		mRecoverPaint = new Paint();
		// Default black at alpha 240: under MULTIPLY the mask alpha becomes 240/255 of itself on
		// each tick, so a fully wiped pixel falls to about 16% after 30 ticks and fog shows again.
		mRecoverPaint.setAlpha(240);
		mRecoverPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.MULTIPLY));
		// The timer fires at once, so mCanvas and mRecoverPaint must already exist here.
		recoverFog();

		mRefreshPaint = new Paint();
		// DST_OUT keeps fog only where the mask is transparent.
		mRefreshPaint
				.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		registerReceiver();

	}

	/**
	 * Synchronized so the timer task cannot be drawing on the mask while it is recycled, and
	 * isDestroy is set first so that onDraw, the timer and the receiver skip their work. Call it
	 * once only: a second call would unregister an already removed receiver and dereference the
	 * nulled mTimeView.
	 */
	public synchronized void onDestroy() {
		isDestroy = true;

		unregisterReceiver();
		stopRecover();
		mRecoverPaint = null;

		if (null != mImgBitmap) {
			mImgBitmap.recycle();
			mImgBitmap = null;
		}

		if (null != mEraseMaskBitmap) {
			mEraseMaskBitmap.recycle();
			mEraseMaskBitmap = null;
		}

		mImgDesRect = null;
		mErasePath = null;
		mErasePaint = null;
		mCanvas = null;
		mBtnUnlock = null;

		mRefreshPaint = null;

		mTimeView.onDestroy();
		mTimeView = null;

		mChargingView = null;
		// After this the charging drawable's bitmap is recycled and must not be drawn.
		if (mChargingDrawable.getBitmap() != null
				&& !mChargingDrawable.getBitmap().isRecycled())
			mChargingDrawable.getBitmap().recycle();
		mChargingDrawable = null;

		mUpWaveView = null;
		mUpWaveParams = null;
		mBelowWaveParams = null;
		mBelowWaveView = null;
		mUpWaveAnimation = null;
		mBelowWaveAnimation = null;
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_TIME_TICK arrives once a minute; the update is posted to mHandler, which is
			// bound to the looper of the thread that built the view.
			if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
				if (!isDestroy) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							updateTime();
						}
					});
				}
			}
		}

	};

	/**
	 * Reads only the bounds first, then requests a sample size of longest side / 1000 + 1 when a
	 * side exceeds 1000 px, e.g. 2 for a 1500x900 image, which decodes at 750x450. If the bounds
	 * or the decode fail, it returns false and mImgBitmap stays null.
	 */
	private boolean decodeBitmap() {
		boolean result = true;
		Resources res = getContext().getResources();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(res, R.drawable.fog, opts);
		if (opts.outHeight > 0) {
			if (1000 < opts.outWidth || 1000 < opts.outHeight) {
				int w = opts.outWidth;
				int h = opts.outHeight;
				int rx = 1;
				if (w > h) {
					rx = w / 1000;
				} else {
					rx = h / 1000;
				}
				rx += 1;
				opts.inSampleSize = rx;
			}

			opts.inJustDecodeBounds = false;

			try {
				mImgBitmap = BitmapFactory
						.decodeResource(res, R.drawable.fog, opts);
				if (null == mImgBitmap) {
					result = false;
				}
			} catch (Exception e) {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// saveLayer limits the DST_OUT pass to the fog alone, so the background drawn before
		// onDraw shows through the wiped areas.
		if (!isDestroy) {
			int sc = canvas.saveLayer(mImgDesRect.left, mImgDesRect.top,
					mImgDesRect.right, mImgDesRect.bottom, null,
					Canvas.ALL_SAVE_FLAG);

			canvas.drawBitmap(mImgBitmap, new Rect(0, 0, mImgBitmap.getWidth(),
					mImgBitmap.getHeight()), mImgDesRect, null);

			canvas.drawBitmap(mEraseMaskBitmap, new Rect(0, 0,
					mEraseMaskBitmap.getWidth(), mEraseMaskBitmap.getHeight()),
					mImgDesRect, mRefreshPaint);
			canvas.restoreToCount(sc);
		}
	}

	private Paint mErasePaint = null;

	/**
	 * Runs every 700 ms on the Timer's own thread, starting at once. While Global.isRunning is
	 * true the mask fades without a redraw and count is rearmed. Otherwise it fades and redraws
	 * for at most 30 ticks, about 21 s, then stops until isRunning is true again.
	 */
	private void recoverFog() {
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The view's lock keeps this thread from drawing on the mask while the screen thread
				// draws it, strokes on it or releases it.
				synchronized (EraseView.this) {
					if (!isDestroy) {
						if (Global.isRunning) {
							mCanvas.drawRect(0, 0, getWidth(), getHeight(),
									mRecoverPaint);
							count = 30;
						} else {
							if (count > 0) {
								count--;
								mCanvas.drawRect(0, 0, getWidth(), getHeight(),
										mRecoverPaint);
								postInvalidate();
							}
						}
					}
				}
			}
		}, 0, 700);
	}

	private void stopRecover() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false without calling super keeps touches away from onTouchEvent and the
		// children in normal dispatch; onTouchEvent runs only when it is called directly.
		return false;
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX() - mImgDesRect.left;
		float y = event.getY() - mImgDesRect.top;

		int firstPointerId = event.getPointerId(0);

		// Ignores gestures whose first pointer is not pointer id 0.
		if (firstPointerId != 0) {
			return true;
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isHasDown = true;

			// The path is reset only at the start of a stroke, so each move redraws the whole
			// stroke drawn so far.
			mErasePath.reset();
			mErasePath.moveTo(x, y);
			mX = x;
			mY = y;
			if (null != mErasePaint) {
				float eventSize = event.getSize();
				float eventPressure = event.getPressure();
				eventSize = (eventSize > eventPressure) ? eventSize
						: eventPressure;
				// Width = 120 * min(max(size, pressure), 0.7) * Global.mScale, with a floor of 12.
				// For example, pressure 0.5 with mScale 1.5 gives 90 px, while pressure 0.05 with
				// mScale 1 gives 6, which is raised to 12.
				eventSize = (eventSize > MAX_SIZE) ? MAX_SIZE : eventSize;

				int tPaintWidth = (int) (MIN_SIZE * 10 * eventSize * Global.mScale);
				tPaintWidth = (tPaintWidth > MIN_SIZE) ? tPaintWidth : MIN_SIZE;

				mErasePaint.setStrokeWidth(tPaintWidth);
			}
			break;
		case MotionEvent.ACTION_MOVE:

			// A move with no prior down starts a stroke exactly as ACTION_DOWN does.
			if (!isHasDown) {
				isHasDown = true;

				mErasePath.reset();
				mErasePath.moveTo(x, y);
				mX = x;
				mY = y;
				if (null != mErasePaint) {
					float eventSize = event.getSize();
					float eventPressure = event.getPressure();
					eventSize = (eventSize > eventPressure) ? eventSize
							: eventPressure;
					eventSize = (eventSize > MAX_SIZE) ? MAX_SIZE : eventSize;

					int tPaintWidth = (int) (MIN_SIZE * 10 * eventSize * Global.mScale);
					tPaintWidth = (tPaintWidth > MIN_SIZE) ? tPaintWidth
							: MIN_SIZE;
					mErasePaint.setStrokeWidth(tPaintWidth);
				}
			}

			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			// With a tolerance of 0 this test always passes, so every move draws.
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				// Curves through the previous sample to the midpoint of the two samples, which
				// smooths the stroke.
				mErasePath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
				mCanvas.drawPath(mErasePath, mErasePaint);
				postInvalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			isHasDown = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			isHasDown = false;
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Creates the mask only if it is absent, fully transparent so that all fog shows at first,
	 * then binds mCanvas to it.
	 */
	private void initBmpMask() {
		if (mImgDesRect != null) {
			int maskWidth = (int) mImgDesRect.width();
			int maskHeight = (int) mImgDesRect.height();

			if (null == mEraseMaskBitmap) {

				mEraseMaskBitmap = Bitmap.createBitmap(maskWidth,
						maskHeight, Bitmap.Config.ARGB_8888);

				mEraseMaskBitmap.eraseColor(Color.TRANSPARENT);
			}
		}
		if (null != mEraseMaskBitmap) {
			mCanvas = new Canvas(mEraseMaskBitmap);
		}
	}

	private void initErasePaint() {
		mErasePaint = new Paint();
		mErasePaint.setAntiAlias(true);
		mErasePaint.setDither(false);
		mErasePaint.setColor(Color.BLACK);
		mErasePaint.setStyle(Paint.Style.STROKE);
		mErasePaint.setStrokeJoin(Paint.Join.ROUND);
		mErasePaint.setStrokeCap(Paint.Cap.ROUND);
		mErasePaint.setStrokeWidth(30);
	}

	public void prepare() {
		mErasePath = new Path();
		initErasePaint();
	}

	/**
	 * With true the paint has no transfer mode and draws opaque black, which wipes fog; with false
	 * it uses CLEAR, which empties mask pixels and brings fog back under the stroke.
	 */
	public void switchEraseMode(boolean isErase) {
		if (null == mErasePaint) {
			initErasePaint();
		}

		if (isErase) {
			mErasePaint.setXfermode(null);
		} else {
			mErasePaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.CLEAR));
		}

	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		mContext.registerReceiver(mReceiver, filter);
	}

	private void unregisterReceiver() {
		mContext.unregisterReceiver(mReceiver);
	}

	private void updateTime() {
		if (mTimeView != null) {
			String time = Global.getDateTime(
					TimeView.mStrTimeFormat[mTimeView.getTime24()], mContext);
			mTimeView.setTime(time);
		}
	}

	/**
	 * Refreshes mNextAlarm from the system setting and counts an alarm only when the text is
	 * longer than 2 characters. Visibility changes go through mHandler, and the row is shown only
	 * while dates are displayed.
	 */
	private boolean isAlarm() {
		boolean result = false;
		getAlarm();

		if (mAlarmView == null || mHandler == null)
			return result;
		if (mNextAlarm != null && !mNextAlarm.equals("")
				&& mNextAlarm.length() > 2) {

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (!isDestroy && mIsDisplayDate) {
						mAlarmView.setVisibility(View.VISIBLE);
					}
				}

			});

			result = true;
		} else {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (!isDestroy) {
						mAlarmView.setVisibility(View.GONE);
					}
				}

			});
		}
		return result;
	}

	private String getAlarm() {
		String nextAlarm = Settings.System.getString(
				mContext.getContentResolver(),
				Settings.System.NEXT_ALARM_FORMATTED);
		mNextAlarm = nextAlarm;
		return mNextAlarm;
	}

	public void updateAlarmInfo() {
		if (isAlarm() && mAlarmView != null && mContext != null) {
			// An all-digit value is taken as epoch milliseconds and shown as weekday and time,
			// e.g. "Mon 07:30"; a digit string too long for a long throws NumberFormatException.
			if (isNumeric(mNextAlarm)) {
				Date date = new Date(Long.parseLong(mNextAlarm));
				SimpleDateFormat fmt = new SimpleDateFormat("EE HH:mm");
				mNextAlarm = fmt.format(date);
			}

			mAlarmView.setText(mNextAlarm);
		}
	}

	// 正则：判断字符串是否全为数字
	private boolean isNumeric(String str) {
		// The pattern also matches an empty string, but isAlarm has already required more than 2
		// characters.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	public void updateIsTime24(boolean time24) {
		if (mTimeView != null) {
			mTimeView.setTime24(time24);
			updateTime();
		}
	}

	public void setDisplayDate(boolean displayDate) {
		mIsDisplayDate = displayDate;
		// The alarm row is shown here whether or not an alarm is set.
		if (mIsDisplayDate) {
			if (mClockComponent != null)
				mClockComponent.setVisibility(View.VISIBLE);
			if (mAlarmView != null)
				mAlarmView.setVisibility(View.VISIBLE);
			if (mTimeView != null)
				mTimeView.setVisibility(View.VISIBLE);
		} else {
			if (mClockComponent != null)
				mClockComponent.setVisibility(View.GONE);
			if (mAlarmView != null)
				mAlarmView.setVisibility(View.GONE);
			if (mTimeView != null)
				mTimeView.setVisibility(View.GONE);
		}
	}

	public void setUnlockBtnImg(int id) {
		if (mBtnUnlock != null)
			mBtnUnlock.setBackgroundResource(id);
	}

	public void showChargingView() {
		if (mChargingView != null)
			mChargingView.setVisibility(View.VISIBLE);
		if (mUpWaveView != null) {
			mUpWaveView.setVisibility(View.VISIBLE);
			mUpWaveView.setAnimation(mUpWaveAnimation);
		}
		if (mBelowWaveView != null) {
			mBelowWaveView.setVisibility(View.VISIBLE);
			mBelowWaveView.setAnimation(mBelowWaveAnimation);
		}
	}

	public void hideChargingView() {
		if (mChargingView != null)
			mChargingView.setVisibility(View.GONE);
		if (mUpWaveView != null) {
			mUpWaveView.setVisibility(View.GONE);
			mUpWaveView.setAnimation(null);
		}
		if (mBelowWaveView != null) {
			mBelowWaveView.setVisibility(View.GONE);
			mBelowWaveView.setAnimation(null);
		}
	}

	public void updateChargingInfo(int level) {
		if (mChargingView != null) {
			if (level == 100)
				mChargingView.setText(mContext.getString(R.string.charging_full));
			else
				mChargingView.setText(level + "%");
		}

		if (mUpWaveParams != null && mBelowWaveParams != null) {
			// Both waves rise in proportion to level, e.g. mWaveHeight 600 at level 40 gives a 240
			// px bottom margin. The views hold these same params objects, so the margin applies at
			// their next layout, which this method does not request.
			int margin = (int) (mWaveHeight / 100f * level);
			mUpWaveParams.bottomMargin = margin;
			mBelowWaveParams.bottomMargin = margin;
		}
	}

	public void stopWaveAnimation() {
		if (mUpWaveView != null) {
			mUpWaveView.setAnimation(null);
		}
		if (mBelowWaveView != null) {
			mBelowWaveView.setAnimation(null);
		}
	}

	public void startWaveAnimation() {
		if (mUpWaveView != null) {
			mUpWaveView.setAnimation(mUpWaveAnimation);
		}
		if (mBelowWaveView != null) {
			mBelowWaveView.setAnimation(mBelowWaveAnimation);
		}
	}

}
