/*
 * Draws the current date and localized weekday as one line of text at a fixed point. Each onDraw
 * reads the system time, rebuilds the date string in the layout chosen by RootView.mDateFormat,
 * and draws it with a text size converted from dip by Global.dip2px. The constructor fills the
 * weekday names from string resources and builds the first string. Nothing here schedules redraws,
 * so the text updates only when the view is redrawn.
 */
package com.evrotia.goscreenlock.theme.outside;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

/**
 * <br>类描述: 显示日期和星期的View
 */
public class ClockComponent extends View  {
	private Paint paint;
	private static final String[] WEEKS = {"日","一","二","三","四","五","六"};
	private String date;
	public static int clockHeight  = 0;
	/**
	 * mX and mY are the drawText origin, so mY is the text baseline, not its top.
	 */
	public float mX;
	public float mY;
	protected int mWidth;
	protected int mHeight;
	private Context mContext = null;
	private int date_font_size = 15;

	public ClockComponent(Context context, float x, float y, int width, int height) {
		super(context);
		paint = new Paint();
		date = "";
		mContext = context;
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
		// WEEKS is static, so every instance writes into the same array; the indices match
		// Time.weekDay, where 0 is Sunday.
		WEEKS[0] = mContext.getResources().getString(R.string.ri);
		WEEKS[1] = mContext.getResources().getString(R.string.yi);
		WEEKS[2] = mContext.getResources().getString(R.string.er);
		WEEKS[3] = mContext.getResources().getString(R.string.san);
		WEEKS[4] = mContext.getResources().getString(R.string.si);
		WEEKS[5] = mContext.getResources().getString(R.string.wu);
		WEEKS[6] = mContext.getResources().getString(R.string.liu);
		init();
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Typeface.DEFAULT);
		getTime();
	}
	
	public void setDateFontSize(int fontSize) {
		// Negative sizes are ignored and zero is accepted; the size is applied at the next draw.
		if (fontSize >= 0) {
			date_font_size = fontSize;
		}
	}

	/**
	 * Both getters return the constructor coordinates instead of the view's layout position.
	 */
	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	/**
	 * 获取系统时间
	 */
	private void getTime() {
		Time t = new Time();
		t.setToNow();
		// Time.month counts from 0, hence the + 1.
		setDate(t.year, t.month + 1, t.monthDay, t.weekDay);
	}

	/**
	 * 处理日期
	 */
	private void setDate(int year, int month, int day, int weekDay) {
		// The format must match exactly; "default" and "yyyy-MM-dd" give the same layout, and any
		// other value leaves date as it was, initially "". For example month 3, day 7 under
		// "dd/MM/yyyy" gives "07/03/" followed by the year and the weekday.
		if (RootView.mDateFormat.equals("default"))
			date = year + "-" + changeTwoNum(month) + "-" + changeTwoNum(day) + " " + mContext.getResources().getString(R.string.xingqi) + WEEKS[weekDay];
		else if (RootView.mDateFormat.equals("MM/dd/yyyy"))
			date = changeTwoNum(month) + "/" + changeTwoNum(day) + "/" + year + " " + mContext.getResources().getString(R.string.xingqi) + WEEKS[weekDay];
		else if (RootView.mDateFormat.equals("dd/MM/yyyy"))
			date = changeTwoNum(day) + "/" + changeTwoNum(month) + "/" + year + " " + mContext.getResources().getString(R.string.xingqi) + WEEKS[weekDay];
		else if (RootView.mDateFormat.equals("yyyy/MM/dd"))
			date = year + "/" + changeTwoNum(month) + "/" + changeTwoNum(day) + " " + mContext.getResources().getString(R.string.xingqi) + WEEKS[weekDay];
		else if (RootView.mDateFormat.equals("MM-dd-yyyy"))
			date =  changeTwoNum(month) + "-" + changeTwoNum(day) + "-" + year + " " + mContext.getResources().getString(R.string.xingqi) + WEEKS[weekDay];
		else if (RootView.mDateFormat.equals("dd-MM-yyyy"))
			date = changeTwoNum(day) + "-" + changeTwoNum(month) + "-" + year + " " + mContext.getResources().getString(R.string.xingqi) + WEEKS[weekDay];
		else if (RootView.mDateFormat.equals("yyyy-MM-dd"))
			date = year + "-" + changeTwoNum(month) + "-" + changeTwoNum(day) + " " + mContext.getResources().getString(R.string.xingqi) + WEEKS[weekDay];
		else if (RootView.mDateFormat.equals("MM.dd.yy"))
			date =  changeTwoNum(month) + "." + changeTwoNum(day) + "." + changeYear(year) + " " + mContext.getResources().getString(R.string.xingqi) + WEEKS[weekDay];
		else if (RootView.mDateFormat.equals("dd.MM.yy"))
			date = changeTwoNum(day) + "." + changeTwoNum(month) + "." + changeYear(year) + " " + mContext.getResources().getString(R.string.xingqi) + WEEKS[weekDay];
		else if (RootView.mDateFormat.equals("yy.MM.dd"))
			date = changeYear(year) + "." + changeTwoNum(month) + "." + changeTwoNum(day) + " " + mContext.getResources().getString(R.string.xingqi) + WEEKS[weekDay];
	}
	
	/**
	 * Pads single digits, e.g. 7 becomes "07" while 12 stays "12".
	 */
	private String changeTwoNum(int num) {
		if(num < 10)
			return "0" + num;
		else
			return String.valueOf(num);
	}
	
	private String changeYear(int year) {
		// Keeps the third and fourth characters, which for a four-digit year are its last two
		// digits.
		return String.valueOf(year).substring(2, 4);
	}

	protected void drawCurrentFrame(Canvas canvas) {
		paint.setTextSize(Global.dip2px(date_font_size));
		canvas.drawText(date, mX, mY, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The time is read again on every draw so the text is current whenever the view repaints.
		getTime();
		drawCurrentFrame(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
