// Stand-in for the GCM client library's broadcast receiver: hands each GCM intent to the intent
// service that a(Context) names.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		context.startService(new Intent(intent).setClassName(context, a(context)));
	}

	/** The class name of the service that handles the intents. */
	protected String a(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
