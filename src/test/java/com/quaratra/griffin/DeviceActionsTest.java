/*
 * Checks the device services that PlatformUtils reaches through the running activity: the
 * vibrator, the wake lock, system features, installed packages, screen density and the clock. It
 * also covers the intents started for mail, SMS and web links, the music, menu and back keys, and
 * text measuring.
 */
package com.quaratra.griffin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Vibrator;

import com.quaratra.bluesteel.BluesteelGameActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceActionsTest {
	@Test
	public void vibrationWakeLockTelephonyAndInstalledApps() throws Exception {
		BluesteelGameActivity activity = Host.start();
		PlatformUtils.vibrate();
		// vibrate takes no duration; 1500 ms is the length it uses.
		assertEquals(1500, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
		assertTrue(PlatformUtils.hasVibrator());

		PlatformUtils.acquireWakeLock();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		PlatformUtils.releaseWakeLock();
		// A second release is accepted: nothing throws and the lock stays released.
		PlatformUtils.releaseWakeLock();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		assertFalse(PlatformUtils.hasTelephony());
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		assertTrue(PlatformUtils.hasTelephony());

		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.othergame";
		shadowOf(activity.getPackageManager()).installPackage(game);
		// The pattern must match the whole package name, so "com\\.example" alone fails against
		// com.example.othergame.
		assertTrue(PlatformUtils.isInstalled("com\\.example\\..*"));
		assertFalse(PlatformUtils.isInstalled("com\\.example"));
		assertEquals(160, PlatformUtils.getScreenDpi());
		// getSystemTime is in microseconds, so milliseconds are scaled by 1000, and 5_000_000
		// allows five seconds of drift.
		long now = System.currentTimeMillis() * 1000;
		assertTrue(Math.abs(PlatformUtils.getSystemTime() - now) < 5_000_000);
	}

	@Test
	public void mailSmsAndUrlsOpenActivities() throws Exception {
		ShadowActivity activity = shadowOf(Host.start());
		PlatformUtils.sendEmail("player@mail.example", "Hi", "Text");
		Intent chooser = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:player@mail.example", mail.getDataString());
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// The test waits on the returned future and then calls processAsyncResults before it
		// checks the started intent and the completion callback for 42.
		PlatformUtils.sendSMS("5550100", "Join me", 42).get(5, TimeUnit.SECONDS);
		PlatformUtils.processAsyncResults();
		Intent sms = activity.getNextStartedActivity();
		assertEquals("sms:5550100", sms.getDataString());
		assertEquals("Join me", sms.getStringExtra("sms_body"));
		assertTrue(Host.engine().contains("staticOnInstantiateCompletedCallback(42)"));

		PlatformUtils.redirectToURL("https://example.org/game");
		assertEquals("https://example.org/game", activity.getNextStartedActivity().getDataString());
	}

	@Test
	public void musicUpdatesMenuKeyOpensTheMenuAndBackKeyFinishes() throws Exception {
		BluesteelGameActivity activity = Host.start();
		PlatformUtils.updateBGM("battle.mp3");
		Host.idle();
		PlatformUtils.updateBGM("battle.mp3");
		Host.idle();
		// Asking twice for the same track plays it only once.
		assertEquals(1, Host.log("Cocos2dxActivity").stream().filter(line -> line.contains("battle.mp3")).count());

		assertNull(shadowOf(activity).getOptionsMenu());
		PlatformUtils.handleMenuKey();
		assertNotNull(shadowOf(activity).getOptionsMenu());
		PlatformUtils.handleBackKey();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void textSplitsToTheWidthAndFontsAreMeasured() throws Exception {
		// The split below uses width 8: "one two" (7) fits, "three four" (10) does not and breaks
		// in two, and the newline starts "five six" (8) on a line of its own.
		Host.start();
		// Robolectric measures a character as one unit wide
		assertArrayEquals(new String[] { "one two", "three", "four", "five six" },
				PlatformUtils.linesFromText("one two three four\nfive six", "sans-serif", 12, 8, 0));
		assertTrue(PlatformUtils.lineHeightForFont("sans-serif", 12, 0) > 0);
		assertFalse(PlatformUtils.fontExists("NoSuchFont"));
	}
}
