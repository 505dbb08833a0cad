// Stand-in for the C2DM messaging registrar (C2DM is not reached): logs the registration.
package com.google.android.c2dm;

import android.content.Context;
import android.util.Log;

public final class a {
	public static void a(Context context, String senderId) {
		Log.i("C2DMessaging", "register " + senderId + " " + context.getPackageName());
	}
}
