// Stand-in for Flurry's ads: logs the ad space it would show.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class b {
	public static void a(Context context, String adSpace) {
		Log.i("FlurryAds", "displayAd " + adSpace);
	}
}
