/*
 * A BitmapDrawable under its own type that adds nothing to it.
 */
package com.evrotia.goscreenlock.theme.outside;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The drawable of the charging icon.
 */
public class MyBitmapDrawable extends BitmapDrawable {

	/**
	 * Passing the Resources gives the bitmap their density.
	 */
	public MyBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
