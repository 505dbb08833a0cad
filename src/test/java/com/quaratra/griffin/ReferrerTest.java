/*
 * Sends install-referrer broadcasts to the game's own package. A referrer string must be stored
 * under google_market_referrer, appear in the device info and be passed to AnalyticsReceiver and
 * Tapjoy. Broadcasts that lack it only log a warning.
 */
package com.quaratra.griffin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.quaratra.bluesteel.BluesteelGameActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {
	private static void refer(BluesteelGameActivity activity, Intent intent) {
		// Limiting the broadcast to the app's package delivers it to the app's receivers, and the
		// idle call runs onReceive before the checks.
		activity.sendBroadcast(intent.setPackage(activity.getPackageName()));
		Host.idle();
	}

	@Test
	public void installReferrerIsStoredAndHandedOn() throws Exception {
		BluesteelGameActivity activity = Host.start();
		refer(activity, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ads"));

		assertEquals("utm_source=ads", PlatformUtils.getStringPreference("google_market_referrer"));
		assertEquals("utm_source=ads", new JSONObject(PlatformUtils.getDeviceInfo()).getJSONObject("android_identifiers").getString("referrer_str"));
		assertEquals(Arrays.asList("referrer utm_source=ads"), Host.log("AnalyticsReceiver"));
		assertEquals(Arrays.asList("referrer utm_source=ads"), Host.log("Tapjoy"));
	}

	@Test
	public void referrerWithoutExtrasOrReferrerIsOnlyWarned() throws Exception {
		BluesteelGameActivity activity = Host.start();
		refer(activity, new Intent("com.android.vending.INSTALL_REFERRER"));
		refer(activity, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("other", "x"));

		// The first broadcast has no extras bundle, and the second has extras but no referrer key.
		// Each logs its own warning and nothing is stored.
		assertEquals(Arrays.asList("no extras from Intent", "no referrer from extras"), Host.log("GoogleMarketReferrerReceiver"));
		assertEquals("", PlatformUtils.getStringPreference("google_market_referrer"));
	}
}
