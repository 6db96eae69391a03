/*
 * Enables or disables this app's GOScreenLockInstallDialog component in response to broadcasts. A
 * hide-icon broadcast naming the theme package disables it, as does the lock-screen package being
 * added or replaced, and removing that package enables it again. State changes go through
 * ComponentUtils.
 */
package com.evrotia.goscreenlock.theme.outside;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ComponentControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
		if ("com.evrotia.goscreenlock.action.hide_theme_icon".equals(action)) {
		    String packageName = intent.getStringExtra("pkgname");
		    // Acts only when the "pkgname" extra matches the theme package exactly; other senders'
		    // values are ignored.
		    if ("com.evrotia.goscreenlock.theme".equals(packageName)) {
		        ComponentUtils.disableComponent(context, context.getPackageName(), GOScreenLockInstallDialog.class.getName());
		    }
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			if (isGoLauncher(intent)) {
	            ComponentUtils.enableComponent(context, context.getPackageName(), GOScreenLockInstallDialog.class.getName());
	        }
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			if (isGoLauncher(intent)) {
	            ComponentUtils.disableComponent(context, context.getPackageName(), GOScreenLockInstallDialog.class.getName());
	        }
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			if (isGoLauncher(intent)) {
	            ComponentUtils.disableComponent(context, context.getPackageName(), GOScreenLockInstallDialog.class.getName());
	        }
		}
    }
    
    // Data string has the form "package:<name>"; skip the 8-char scheme prefix
    private boolean isGoLauncher(Intent intent) {
    	boolean ret = false;
    	String dataString = intent.getDataString();
    	// A length above 8 makes the substring past the "package:" prefix non-empty; a null data
    	// string yields false.
    	if (dataString != null && dataString.length() > 8) {
    		if ("com.evrotia.goscreenlock".equals(dataString.substring(8))) {
    			ret = true;
    		}
    	}
    	return ret;
    }
}
