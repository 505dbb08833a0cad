/*
 * Checks the purchase paths: Google and Amazon requests, whose paid or unpaid outcome the tests
 * switch with answerPaid, must each reach the engine log as exactly one onPurchaseComplete. The
 * device manufacturer and the griffin.amazonBuild property decide which billing and achievement
 * services are reported.
 */
package com.quaratra.griffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.inapp.purchasing.PurchasingManager;

import net.robotmedia.billing.a_2;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	@After
	public void unpaid() {
		// Both switches are set through static calls, so a paid setting would otherwise carry into
		// later tests.
		a_2.answerPaid(false);
		PurchasingManager.answerPaid(false);
	}

	/** True when the engine got the transaction exactly once. */
	private static boolean purchaseCompleted(String transaction) {
		// Idles the main looper first so that any work posted there has run; requiring a count of
		// exactly one also catches a duplicate delivery.
		Host.idle();
		return Host.engine().stream().filter(line -> line.startsWith("onPurchaseComplete(") && line.contains(transaction)).count() == 1;
	}

	@Test
	public void googlePurchaseUnpaidIsCancelledAndPaidIsKept() throws Exception {
		Host.start();
		// focus lost and regained, as behind a dialog
		Host.controller.windowFocusChanged(false).windowFocusChanged(true);
		assertTrue(PlatformUtils.hasGoogleBilling());
		PlatformUtils.requestGooglePurchase("Gems_10");
		// The product id arrives lower-cased ("Gems_10" becomes "gems_10"), and an unpaid answer
		// comes back as CANCELLED.
		assertTrue(purchaseCompleted("{\"productId\":\"gems_10\",\"purchaseState\":\"CANCELLED\"}"));

		a_2.answerPaid(true);
		PlatformUtils.requestGooglePurchase("Gems_50");
		assertTrue(purchaseCompleted("\"productId\":\"gems_50\",\"purchaseState\":\"PURCHASED\""));
		PlatformUtils.confirmPurchaseToGoogle("gems_50");
		assertTrue(Host.log("BillingController").contains("confirmNotifications gems_50"));
	}

	@Test
	public void lastTransactionsKeepOnlyPurchasedOnesAmongTheNewestMax() throws Exception {
		Host.start();
		a_2.answerPaid(true);
		PlatformUtils.requestGooglePurchase("gems_50");
		PlatformUtils.requestAmazonPurchase("sword");

		// Only Google is paid here, so "sword" ends CANCELLED: with max 10, gems_50 alone
		// survives, and with max 1 the window holds just the newer cancelled sword, giving "[]".
		JSONArray last = new JSONArray(PlatformUtils.getLastTransactions(10));
		assertEquals(1, last.length());
		assertEquals("gems_50", last.getJSONObject(0).getString("productId"));
		assertEquals("[]", PlatformUtils.getLastTransactions(1));
	}

	@Test
	public void amazonProductsAndPurchasesReachTheEngine() throws Exception {
		Host.start();
		PlatformUtils.loadAmazonProducts("[\"sword\",\"shield\"]");
		// Input that is not JSON produces no second onProductsLoaded, as the count of 1 below
		// checks.
		PlatformUtils.loadAmazonProducts("not json");
		Host.idle();
		assertEquals(1, Host.engine().stream().filter(line -> line.startsWith("onProductsLoaded(")
				&& line.contains("\"sword\"") && line.contains("\"shield\"")).count());
		assertEquals(1, Host.engine().stream().filter(line -> line.startsWith("onProductsLoaded(")).count());

		PlatformUtils.requestAmazonPurchase("sword");
		// An unpaid Amazon purchase reports only a CANCELLED state, without a productId.
		assertTrue(purchaseCompleted("({\"purchaseState\":\"CANCELLED\"})"));
		PurchasingManager.answerPaid(true);
		PlatformUtils.requestAmazonPurchase("shield");
		assertTrue(purchaseCompleted("\"productId\":\"shield\",\"purchaseState\":\"PURCHASED\""));
	}

	@Test
	public void amazonBillingAndKindleFollowTheDevice() throws Exception {
		Host.start();
		assertFalse(PlatformUtils.hasAmazonBilling());
		assertFalse(PlatformUtils.isKindleFire());

		// Changing the manufacturer after start still switches Amazon billing and Kindle detection
		// on and Google billing off.
		ShadowBuild.setManufacturer("Amazon");
		assertTrue(PlatformUtils.hasAmazonBilling());
		assertTrue(PlatformUtils.isKindleFire());
		assertFalse(PlatformUtils.hasGoogleBilling());
	}

	@Test
	public void amazonAchievementsWorkOnlyOnTheAmazonBuild() throws Exception {
		Host.start();
		assertFalse(PlatformUtils.isAmazonGameServiceReady());
		PlatformUtils.achievementCompleteAmazon("first_win");
		assertTrue(Host.log("AchievementsClient").isEmpty());

		// The property is read when the game starts, so this second start sees the Amazon build;
		// finally puts the earlier value back.
		String build = System.setProperty("griffin.amazonBuild", "true");
		try {
			Host.start();
		} finally {
			System.setProperty("griffin.amazonBuild", build);
		}
		assertTrue(PlatformUtils.isAmazonGameServiceReady());
		PlatformUtils.achievementCompleteAmazon("first_win");
		PlatformUtils.showAmazonAchievements();
		PlatformUtils.resetAmazonAchievements();
		assertEquals("updateProgress first_win 100.0", Host.log("AchievementsClient").get(0));
		assertEquals("showAchievementsOverlay {first_win=100.0}", Host.log("AchievementsClient").get(1));
		assertEquals("resetAchievements", Host.log("AchievementsClient").get(2));
	}
}
