/*
 * Drives the Tapjoy, Flurry and Chartboost calls of PlatformUtils and compares what each ad
 * library logged under its tag, checking that a missing id leaves Tapjoy and Flurry untouched.
 */
package com.quaratra.griffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void tapjoyIsSetUpOnlyWithIdsForTheDeviceIdAndOfferSlots() throws Exception {
		Host.start();
		// With a null app id, initTapjoy sets nothing up, so the showOffers that follows leaves
		// the Tapjoy log empty.
		PlatformUtils.initTapjoy(null, "secret", "initial", "eddgame");
		PlatformUtils.showOffers(0, false);
		assertTrue(Host.log("Tapjoy").isEmpty());

		PlatformUtils.initTapjoy("app", "secret", "initial", "eddgame");
		String deviceId = PlatformUtils.getStringPreference("identifier");
		PlatformUtils.setAdvertisementsCurrencyMultiplier(2f);
		// True shows up as automated=true; slot 1 uses the fourth initTapjoy argument ("eddgame")
		// and slot 5 the third ("initial").
		PlatformUtils.showOffers(1, true);
		PlatformUtils.showOffers(5, false);
		PlatformUtils.showTapJoyFeaturedAppOffer();
		PlatformUtils.tapJoyActionComplete("level_5");
		assertEquals(Arrays.asList("connect app com.quaratra.bluesteel", "setUserID " + deviceId, "setCurrencyMultiplier 2.0",
				"showOffers eddgame automated=true user=" + deviceId + " x2.0",
				"showOffers initial automated=false user=" + deviceId + " x2.0",
				"getFeaturedApp app", "showFeaturedAppFullScreenAd app", "actionComplete level_5"), Host.log("Tapjoy"));
	}

	@Test
	public void flurrySessionRunsUntilStopAndShowsItsAd() throws Exception {
		Host.start();
		PlatformUtils.initFlurry(null);
		assertTrue(Host.log("FlurryAgent").isEmpty());

		PlatformUtils.initFlurry("flurry-id");
		PlatformUtils.showFlurryAd("any");
		// Stopping the activity ends the Flurry session, and passing "any" still displays the
		// startup ad.
		Host.controller.pause().stop();
		assertEquals(Arrays.asList("enableAds", "onStartSession flurry-id", "initializeAds flurry-id",
				"onEndSession flurry-id"), Host.log("FlurryAgent"));
		assertEquals(Arrays.asList("displayAd startup"), Host.log("FlurryAds"));
	}

	@Test
	public void chartboostStartsASessionAndShowsStartup() throws Exception {
		Host.start();
		PlatformUtils.initChartboost("cb-app", "cb-signature");
		// Passing "anything" still asks Chartboost for the startup interstitial.
		PlatformUtils.showChartBoostAd("anything");

		assertEquals(Arrays.asList("startSession cb-app cb-signature", "showInterstitial startup session=true"), Host.log("Chartboost"));
	}
}
