// Stand-in for cocos2d-x's Cocos2dxActivity (the engine's activity): keeps the package name and
// which background music file plays; no audio output.
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	private static String packageName;
	private static String backgroundMusic;
	private static boolean backgroundMusicPlaying;

	/** Keeps the package name the engine's assets belong to. */
	protected void a(String packageName) {
		Cocos2dxActivity.packageName = packageName;
	}

	/** Plays the given file as background music. */
	public static void playBackgroundMusic(String path, boolean loop) {
		backgroundMusic = path;
		backgroundMusicPlaying = true;
		Log.i("Cocos2dxActivity", "playBackgroundMusic " + path + " loop=" + loop);
	}

	public static boolean isBackgroundMusicPlaying() {
		return backgroundMusicPlaying;
	}

	/** Stops the background music. */
	public static void end() {
		backgroundMusicPlaying = false;
		Log.i("Cocos2dxActivity", "end " + backgroundMusic);
	}
}
