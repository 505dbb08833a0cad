// Stand-in for the GCM client library's intent service: dispatches registration results and
// messages to the callbacks, on the thread that starts it.
package com.google.android.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GCMBaseIntentService extends Service {
	protected GCMBaseIntentService(String... senderIds) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String registrationId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (registrationId != null) {
				a(this, registrationId);
			} else if (error != null) {
				a(error);
			} else if (intent.getStringExtra("unregistered") != null) {
				a(this);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			a(this, intent);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Registered with GCM. */
	protected abstract void a(Context context, String registrationId);

	/** Registration failed. */
	protected abstract void a(String errorId);

	/** A message arrived. */
	protected abstract void a(Context context, Intent intent);

	/** Unregistered from GCM. */
	protected abstract void a(Context context);
}
