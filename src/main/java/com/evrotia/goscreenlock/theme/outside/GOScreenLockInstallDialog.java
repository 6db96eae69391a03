/*
 * Shows a dialog on launch that either opens the store page for the lock-screen app's package or
 * closes. Both buttons and cancelling the dialog finish the activity, so nothing stays open behind
 * it.
 */
package com.evrotia.goscreenlock.theme.outside;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The theme's launcher entry while the lock-screen app is missing: a dialog that offers to install
 * it.
 */
public class GOScreenLockInstallDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity has no layout of its own, so the dialog is all the user sees.
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(R.string.install_message)
				.setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.evrotia.goscreenlock")));
						// The store opens first, and then this entry closes, so Back does not
						// return to an empty activity.
						finish();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling, as with Back or a touch outside the dialog, presses neither
						// button, so it needs its own finish.
						finish();
					}
				})
				.show();
	}
}
