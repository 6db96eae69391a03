/*
 * Switches app components on or off through PackageManager and reads an identifier string from a
 * raw resource.
 */
package com.evrotia.goscreenlock.theme.outside;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;

public class ComponentUtils {

	public static void disableComponent(Context context, String packageName, String className) {
        ComponentName componentName = new ComponentName(packageName, className);
        // DONT_KILL_APP keeps the app's process running while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public static void enableComponent(Context context, String packageName, String className) {
        ComponentName componentName = new ComponentName(packageName, className);
        context.getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
    
    public static String getUid(Context context) {
    	// This default is returned if reading throws an IOException.
    	String uid = "200";
		InputStream is = context.getResources().openRawResource(R.raw.uid);
		byte[] buffer = new byte[64];
		try {
			// A single read fills at most 64 bytes, so longer resource content is cut to what this
			// read returns.
			int count = is.read(buffer);
			byte[] newBuffer = new byte[count];
			for (int i = 0; i < count; i++) {
				newBuffer[i] = buffer[i];
			}
			// Bytes are decoded with the platform default charset and trimmed of surrounding
			// whitespace.
			uid = new String(newBuffer);
			uid = uid.trim();
		} catch (IOException e) {
		    e.printStackTrace();
		} finally {
			try {
				// The stream is closed in finally whether or not the read failed.
				is.close();
			} catch (IOException e) {
			    e.printStackTrace();
			}
		}
		return uid;
	}
}
