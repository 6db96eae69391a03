/*
 * Declares an Activity with an empty body, so all its behavior is inherited unchanged.
 */
package com.evrotia.goscreenlock.theme.outside;

import android.app.Activity;

public class ForSearch extends Activity {

}
