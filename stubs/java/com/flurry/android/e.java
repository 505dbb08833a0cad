// Stand-in for Flurry's agent (Flurry is not reached): keeps the session state.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class e {
	private static String sessionKey;

	/** Turns on ads before a session starts. */
	public static void a() {
		Log.i("FlurryAgent", "enableAds");
	}

	/** Starts a session with the API key. */
	public static void b(Context context, String apiKey) {
		sessionKey = apiKey;
		Log.i("FlurryAgent", "onStartSession " + apiKey);
	}

	/** Ends the session. */
	public static void a(Context context) {
		Log.i("FlurryAgent", "onEndSession " + sessionKey);
		sessionKey = null;
	}

	/** Prepares the ads of the session. */
	public static void b() {
		Log.i("FlurryAgent", "initializeAds " + sessionKey);
	}
}
