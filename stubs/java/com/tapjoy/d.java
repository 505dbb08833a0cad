// Stand-in for Tapjoy's connect singleton (Tapjoy is not reached): keeps the app id, user id and
// currency multiplier, and logs the offers it would show.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public final class d {
	private static d instance;
	private final String appId;
	private String userId = UUID.randomUUID().toString();
	private float multiplier = 1.0f;

	private d(String appId) {
		this.appId = appId;
	}

	/** Connects the app. */
	public static void a(Context context, String appId, String secretKey) {
		instance = new d(appId);
		Log.i("Tapjoy", "connect " + appId + " " + context.getPackageName());
	}

	/** The connected instance (null before a connect). */
	public static d a() {
		return instance;
	}

	/** Requests the featured app; the listener hears it is ready. */
	public static void a(n listener) {
		Log.i("Tapjoy", "getFeaturedApp " + instance.appId);
		listener.a();
	}

	/** Shows the featured app. */
	public static void c() {
		Log.i("Tapjoy", "showFeaturedAppFullScreenAd " + instance.appId);
	}

	public String b() {
		return userId;
	}

	public void a(String id) {
		userId = id;
		Log.i("Tapjoy", "setUserID " + id);
	}

	public void a(float currencyMultiplier) {
		multiplier = currencyMultiplier;
		Log.i("Tapjoy", "setCurrencyMultiplier " + currencyMultiplier);
	}

	/** Shows the offers of the offer id. */
	public void a(String offerId, boolean automated) {
		Log.i("Tapjoy", "showOffers " + offerId + " automated=" + automated + " user=" + userId + " x" + multiplier);
	}

	/** Reports an action done by the user. */
	public void b(String actionId) {
		Log.i("Tapjoy", "actionComplete " + actionId);
	}
}
