// Stand-in for Chartboost's singleton (Chartboost is not reached): keeps the ids and session state,
// and logs what it would show.
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

public final class s {
	private static final s instance = new s();
	private String appId;
	private String signature;
	private boolean started;

	public static s c() {
		return instance;
	}

	public void a(Context ctx) {
	}

	public void a(String id) {
		appId = id;
	}

	public void b(String sig) {
		signature = sig;
	}

	/** Starts the session. */
	public void d() {
		started = true;
		Log.i("Chartboost", "startSession " + appId + " " + signature);
	}

	/** Shows the interstitial of the location. */
	public void c(String location) {
		Log.i("Chartboost", "showInterstitial " + location + " session=" + started);
	}
}
