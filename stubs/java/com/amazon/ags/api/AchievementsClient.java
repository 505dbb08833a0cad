// Stand-in for Amazon GameCircle's achievements client: keeps progress per achievement name and
// logs what the overlay would show.
package com.amazon.ags.api;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class AchievementsClient {
	private final Map<String, Float> progress = new HashMap<String, Float>();

	public void updateProgress(String achievementId, float percentComplete) {
		progress.put(achievementId, percentComplete);
		Log.i("AchievementsClient", "updateProgress " + achievementId + " " + percentComplete);
	}

	public void showAchievementsOverlay() {
		Log.i("AchievementsClient", "showAchievementsOverlay " + progress);
	}

	public void resetAchievements() {
		progress.clear();
		Log.i("AchievementsClient", "resetAchievements");
	}
}
