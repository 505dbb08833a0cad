// Stand-in for the Facebook SDK's settings helper (Facebook is not reached): reads the attribution
// id from the Facebook app's content provider, and logs the install it would publish.
package com.facebook;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public final class cf {
	private static final Uri ATTRIBUTION_URI = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");

	/** The attribution id, or null when the provider is absent or has none. */
	public static String a(ContentResolver resolver) {
		Cursor cursor = resolver.query(ATTRIBUTION_URI, new String[] { "aid" }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("aid")) : null;
		} finally {
			cursor.close();
		}
	}

	/** Publishes the app's install. */
	public static void a(Context context, String appId) {
		Log.i("Facebook", "publishInstall " + appId + " " + context.getPackageName());
	}
}
