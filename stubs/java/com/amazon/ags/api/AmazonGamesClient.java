// Stand-in for Amazon GameCircle's client (the games service is not reached): initialize reports
// the service ready on the calling thread.
package com.amazon.ags.api;

import android.app.Activity;
import android.util.Log;

public final class AmazonGamesClient implements AmazonGames {
	private final AchievementsClient achievements = new AchievementsClient();

	public static AmazonGames initialize(Activity activity, AmazonGamesCallback callback) {
		AmazonGamesClient client = new AmazonGamesClient();
		Log.i("AmazonGamesClient", "initialize " + activity.getPackageName());
		callback.onServiceReady();
		return client;
	}

	@Override
	public AchievementsClient getAchievementsClient() {
		return achievements;
	}
}
