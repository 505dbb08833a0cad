/*
 * Records the install referrer broadcast: the "referrer" extra is saved in the default shared
 * preferences, then the same intent is passed to the analytics and Tapjoy referral receivers.
 * getReferrer reads the saved value back.
 */
package com.quaratra.griffin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.apps.analytics.AnalyticsReceiver;
import com.tapjoy.TapjoyReferralTracker;

public class GoogleMarketReferrerReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, final Intent intent) {
		Bundle extras = intent.getExtras();
		// A missing extras bundle or referrer ends the method early, so nothing is saved and
		// neither library receiver is called.
		if (extras == null) {
			Log.w("GoogleMarketReferrerReceiver", "no extras from Intent");
			return;
		}
		
		String referrer = extras.getString("referrer");
		
		if (referrer == null) {
			Log.w("GoogleMarketReferrerReceiver", "no referrer from extras");
			return;
		}
	
		PreferenceManager.getDefaultSharedPreferences(context)
			.edit()
			.putString("google_market_referrer", referrer)
			.commit();
	
		// now invoke for other libraries
	
		// invoke the Analytics receiver
		new AnalyticsReceiver().onReceive(context, intent);
	
		// invoke the TapJoy receiver
		new TapjoyReferralTracker().onReceive(context, intent);	 	
	}
	
	
	/**
	 * Returns an empty string when no referrer has been saved.
	 */
	public static String getReferrer(SharedPreferences pref) {
		return pref.getString("google_market_referrer", "");
	}
}
