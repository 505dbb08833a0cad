// Stand-in for Tapjoy's install referrer receiver: logs the referrer it gets.
package com.tapjoy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TapjoyReferralTracker extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Tapjoy", "referrer " + intent.getStringExtra("referrer"));
	}
}
