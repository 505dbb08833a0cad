package com.quaratra.griffin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

final public class AudioFocus {	
	static private List focusEvents = new ArrayList();
	static private Context appContext;
	
	/**
	 * Adds a screen event to the event list.
	 * @param type The event type
	 */
	public static synchronized void addEvent(ScreenEvent type) {
		focusEvents.add(type);
	}
	
	/**
	 * Returns whether the last event is of specified event type.
	 * @param type The event type
	 * @return {@code true} if exists and last event of specified type; {@code false} otherwise
	 */
	private static synchronized boolean isLastEvent(ScreenEvent type) {
		return !focusEvents.isEmpty() && focusEvents.get(focusEvents.size() - 1) == type;		
	}
	
	/**
	 * Checks whether background media should be paused.
	 * @return {@code true} if should pause; {@code false} otherwise
	 */
	public static synchronized boolean shouldPauseMusic() {
		return focusEvents.contains(ScreenEvent.UNFOCUS) || 
			   AudioFocus.isLastEvent(ScreenEvent.SCREENOFF);
	}
	
	/**
	 * Removes all stored screen events.
	 */
	public static synchronized void clearEvents() {
		focusEvents.clear();
	}
	
	/**
	 * Checks whether background music should be restarted: a WAITING event
	 * was recorded and music is not muted.
	 * @return {@code true} if should restart; {@code false} otherwise
	 */
	private static synchronized boolean shouldRestartMusic() {
		return focusEvents.contains(ScreenEvent.WAITING) && 
			   !PlatformUtils.getBooleanPreference("muteMusic");
	}
	
	/**
	 * Checks whether background music may be started.
	 * @return {@code true} if background music is not playing and not muted; {@code false} otherwise
	 */
	public static synchronized boolean isMusicAllowed() {
		try {
			if (!Cocos2dxActivity.isBackgroundMusicPlaying() && !PlatformUtils.getBooleanPreference("muteMusic")) {
				return true;
			}
		} catch (IllegalStateException e) {
			// ignore, the player may be in a state transition
		}
		
		return false;
	}
	
	/**
	 * Focus changed event
	 * @param hasFocus Has focus
	 */
	public static void onFocusChanged(boolean hasFocus) {
		if (hasFocus && AudioFocus.shouldRestartMusic()) {
			Intent intent = new Intent("com.quaratra.music.restart");
			appContext.sendBroadcast(intent);
		}

		if (hasFocus) {
			AudioFocus.addEvent(ScreenEvent.FOCUS);
		} else {
			AudioFocus.addEvent(ScreenEvent.UNFOCUS);
		}
	}
	
	/**
	 * Set application context.
	 * @param context The application context.
	 */
	public static void setContext(Context context) {
		appContext = context;
	}

	/**
	 * Records screen on/off and user-present events.
	 */
	public static class ScreenReceiver extends BroadcastReceiver {

		/**
		 * Handle screen events.
		 * @param context The application context
		 * @param intent The intent
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				AudioFocus.addEvent(ScreenEvent.SCREENOFF);
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				AudioFocus.addEvent(ScreenEvent.SCREENON);
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				AudioFocus.addEvent(ScreenEvent.USERPRESENT);
			}
		}
	}
}
