// Stand-in for Amazon GameCircle's client handle.
package com.amazon.ags.api;

public interface AmazonGames {
	AchievementsClient getAchievementsClient();
}
