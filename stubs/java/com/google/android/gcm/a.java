// Stand-in for the GCM client library's registrar (GCM is not reached): answers a registration
// with a REGISTRATION broadcast to the app carrying a new registration id.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public final class a {
	/** Registers the app for the senders. */
	public static void a(Context context, String... senderIds) {
		Log.i("GCMRegistrar", "register " + String.join(",", senderIds));
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setPackage(context.getPackageName());
		intent.putExtra("registration_id", UUID.randomUUID().toString());
		context.sendBroadcast(intent);
	}
}
