/*
 * Checks the theme package's outward parts through Robolectric's package manager, which reads the
 * manifest. It tests that the host's theme action resolves to ForSearch alone, and that the
 * launcher dialog opens the store page or just closes. It tests that the hide-icon broadcast and
 * package add and remove events switch the launcher entry off and on. It also tests that getUid
 * returns the channel id.
 */
package com.evrotia.goscreenlock.theme.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the theme's package offers outside the lock screen: the activity the host looks up, the
 * launcher entry, the receiver that hides it, and the channel id.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeEntryTest {
	private static final String HIDE_ICON = "com.evrotia.goscreenlock.action.hide_theme_icon";
	/**
	 * The host's package as a package: URI, the data that package-added and package-removed
	 * broadcasts carry.
	 */
	private static final Uri HOST = Uri.parse("package:com.evrotia.goscreenlock");

	private final Context mContext = RuntimeEnvironment.getApplication();
	private final PackageManager mPackageManager = mContext.getPackageManager();
	/**
	 * The launcher entry whose enabled state the receiver switches.
	 */
	private final ComponentName mEntry = new ComponentName(mContext,
			GOScreenLockInstallDialog.class);

	@Test
	public void hostFindsTheThemeByItsAction() {
		List<ResolveInfo> found = mPackageManager.queryIntentActivities(
				new Intent("com.evrotia.goscreenlock.theme"), 0);
		// Exactly one activity answers the action, and it is ForSearch, not the install dialog.
		assertEquals(1, found.size());
		assertEquals(ForSearch.class.getName(), found.get(0).activityInfo.name);
	}

	@Test
	public void launcherEntryOffersToInstallTheHost() {
		GOScreenLockInstallDialog entry = Robolectric.setupActivity(GOScreenLockInstallDialog.class);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// performClick on the positive button runs the install listener.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent market = shadowOf(entry).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.evrotia.goscreenlock", market.getDataString());
		// isFinishing is true once finish has been called.
		assertTrue(entry.isFinishing());

		// A second instance for the cancel path, since the first has finished.
		GOScreenLockInstallDialog other = Robolectric.setupActivity(GOScreenLockInstallDialog.class);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(other.isFinishing());
	}

	private void send(Intent intent) {
		mContext.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void receiverHidesTheEntryForTheHostAndShowsItWhenTheHostIsRemoved() {
		// A hide request naming another package leaves the entry at its default state.
		send(new Intent(HIDE_ICON).putExtra("pkgname", "com.evrotia.goscreenlock.theme.other"));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
				mPackageManager.getComponentEnabledSetting(mEntry));
		// The request naming this theme's package disables the entry.
		send(new Intent(HIDE_ICON).putExtra("pkgname", "com.evrotia.goscreenlock.theme"));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				mPackageManager.getComponentEnabledSetting(mEntry));

		// Robolectric drops the <data> of manifest receivers, so package broadcasts are checked
		// against the declaration and handed to the receiver directly.
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, HOST);
		List<ResolveInfo> declared = mPackageManager.queryBroadcastReceivers(removed, 0);
		assertEquals(ComponentControlReceiver.class.getName(), declared.get(0).activityInfo.name);
		// Built by hand after the check above shows it is the receiver declared for this
		// broadcast.
		ComponentControlReceiver receiver = new ComponentControlReceiver();
		receiver.onReceive(mContext, removed);
		// Removing the host turns the launcher entry back on.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				mPackageManager.getComponentEnabledSetting(mEntry));
		// Adding the host again turns it off.
		receiver.onReceive(mContext, new Intent(Intent.ACTION_PACKAGE_ADDED, HOST));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				mPackageManager.getComponentEnabledSetting(mEntry));
	}

	@Test
	public void getUidReadsTheChannelIdFile() {
		// Compared as a String, the form getUid returns.
		assertEquals("208", ComponentUtils.getUid(mContext));
	}
}
