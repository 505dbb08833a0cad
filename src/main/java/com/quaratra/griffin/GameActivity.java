package com.quaratra.griffin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.widget.EditText;

import net.robotmedia.billing.a_2;
import net.robotmedia.billing.c_2;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public abstract class GameActivity extends Cocos2dxActivity {
	private static boolean focusLost = false;
	private BroadcastReceiver messageReceiver = null;
	Cocos2dxGLSurfaceView glView = null;

	private AudioManager audioManager;

	private EditText textField;
	
	/**
	 * Subclasses must implement this to specify the background music.
	 * @return The background music file
	 */
	protected abstract String getMusicFile();
	
	protected net.robotmedia.billing.a.a billingObserver = null;
	
	private BroadcastReceiver screenReceiver = null;
	protected String musicFile;
	
	private Boolean receiverRegistered = false;
	private Boolean screenReceiverRegistered = false;
	protected boolean musicPending;

	/**
	 * On focus gain registers the receivers not yet registered and resumes the view and music;
	 * on focus loss pauses the view.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			GameActivity.focusLost = false;
			PlatformUtils.trace();
			
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.quaratra.webview.show");
			filter.addAction("com.quaratra.purchase.response");
			filter.addAction("com.quaratra.music.restart");
			filter.addAction("com.quaratra.griffin.open_settings");

			filter.addAction("com.quaratra.product.response");
			filter.addAction("com.quaratra.griffin.BGM_UPDATED");
			if (!receiverRegistered) {
				this.registerReceiver (this.messageReceiver, filter);
				receiverRegistered = true;
			}
			
			IntentFilter screenStatusIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			screenStatusIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			screenStatusIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
			if (!screenReceiverRegistered) {
				this.registerReceiver(this.screenReceiver, screenStatusIntentFilter);
				screenReceiverRegistered = true;
			}
			
			AudioFocus.onFocusChanged(hasFocus);
			this.glView.onResume();
			
			this.resumeMusic();
		} else {
			GameActivity.focusLost = true;
			PlatformUtils.trace();

			AudioFocus.onFocusChanged(hasFocus);
			this.glView.onPause();
		}		
	}
	
	/**
	 * This fires when any activity for results returns. This is typically for
	 * Facebook callbacks.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PlatformFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Called when the activity starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PlatformUtils.trace();
		super.onCreate(savedInstanceState);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
			if((this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				StrictMode.enableDefaults();
			}
		}
		super.a(this.getPackageName());

		this.musicPending = false;
		
		// obtain the EditText by name from the package's resources
		String name = getApplicationContext().getPackageName();
		setContentView(getApplicationContext().getResources().getIdentifier("game", "layout", name));
		this.textField = findViewById(getApplicationContext().getResources().getIdentifier("textField", "id", name));
		
		this.glView = findViewById(getApplicationContext().getResources().getIdentifier("glview", "id", name));
		
		this.glView.setTextField(textField);

		// Sets a context for AudioFocus.java
		AudioFocus.setContext(this.getApplicationContext());
		
		this.screenReceiver = new AudioFocus.ScreenReceiver();
		this.messageReceiver = new GameBroadcastReceiver(this);
		
		this.audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Passes the launch uri and notification payload, if any, to PlatformUtils.
	 * @param savedInstanceState The saved instance bundle
	 */
	@Override
	protected void onPostCreate (Bundle savedInstanceState) {
		PlatformUtils.trace();
		super.onPostCreate(savedInstanceState);

		Intent intent = this.getIntent();
		String uri = intent.getDataString();

		if (uri != null) {
			PlatformUtils.setLaunchUri(uri);
		}
		onPushPayload(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				break;
			default:
				result = false;
				break;
		}

		return result;
	}

	@Override
	protected void onDestroy() {
		PlatformUtils.trace();
		super.onDestroy();

		if (this.receiverRegistered) {
			this.unregisterReceiver(this.messageReceiver);
			this.receiverRegistered = false;
		}
		
		if (this.screenReceiverRegistered) {
			this.unregisterReceiver(this.screenReceiver);
			this.screenReceiverRegistered = false;
		}
		
		a_2.b(this.billingObserver);
		a_2.a((c_2) null);

		PlatformUtils.shutdown();
	}

	/**
	 * Passes the new intent's uri and notification payload, if any, to PlatformUtils.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		PlatformUtils.trace();
		String uri = intent.getDataString();

		if (uri != null) {
			PlatformUtils.onNewUri(uri);
		}
		onPushPayload(intent);
	}

	/**
	 * Passes the payload of the notification that opened the activity, if any, to PlatformUtils.
	 */
	private void onPushPayload(Intent intent) {
		String payload = intent.getStringExtra("payload");

		if (payload != null) {
			PlatformUtils.onPushNotifReceived(payload);
		}
	}
	
	/**
	 * Starts the background music unless muted, then clears the screen events.
	 */
	public final void resumeMusic() {
		if (!PlatformUtils.getBooleanPreference("muteMusic")) {
			if (this.musicFile == null) {
				this.musicFile = this.getMusicFile();
			}
			if (!Cocos2dxActivity.isBackgroundMusicPlaying() || !this.musicPending) {
				Cocos2dxActivity.playBackgroundMusic(this.musicFile, true);
			}

			this.musicPending = false;
		}

		AudioFocus.clearEvents();
	}
	
	/**
	 * Restarts the background music unless muted, then clears the screen events.
	 */
	public void restartMusic() {
		if (!PlatformUtils.getBooleanPreference("muteMusic")) {
			Cocos2dxActivity.end();
			Cocos2dxActivity.playBackgroundMusic(this.getMusicFile(), true);
		}
		AudioFocus.clearEvents();
	}
	
	/**
     * Hook for subclasses; does nothing by default.
     */
	public void onMusicReady() {
	}
	
	/** 
	 * Marks music as waiting if it should stay paused; otherwise clears the screen events.
	 */
	@Override
	protected void onPostResume() {
		PlatformUtils.trace();
		super.onPostResume();
		
		if (AudioFocus.shouldPauseMusic()) {
			AudioFocus.addEvent(ScreenEvent.WAITING);
		} else {
			AudioFocus.clearEvents();
		}
	}
	
	@Override
	protected void onStart() {
		PlatformUtils.trace();
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		PlatformUtils.trace();
		super.onRestart();		
	}
	
	@Override
	protected void onStop() {
		com.flurry.android.e.a(this);
		PlatformUtils.trace();
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		PlatformUtils.trace();
		super.onBackPressed();
	}
	
	@Override
	protected void onUserLeaveHint() {
		PlatformUtils.trace();
		super.onUserLeaveHint();
	}
	
	@Override
	public void onLowMemory() {
		PlatformUtils.trace();
		super.onLowMemory();
		this.glView.queueEvent(new LowMemoryRunnable(this));
	}
	
	public static void setFocusLost() {
		GameActivity.focusLost = true;
	}
}
