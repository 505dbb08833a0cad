/*
 * Checks the activity lifecycle as the game sees it: layout and storage set-up, refusal without
 * external storage, and background music that follows focus, pause, screen-off and mute. It also
 * covers launch intents, volume keys, low memory and unregistering on destroy.
 */
package com.quaratra.griffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import com.quaratra.bluesteel.BluesteelGameActivity;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Test
	public void startShowsTheGameAndInitialisesThePlatform() throws Exception {
		BluesteelGameActivity activity = Host.start();

		assertTrue(activity.findViewById(com.quaratra.bluesteel.R.id.textField) instanceof GriffinEditText);
		assertTrue(activity.findViewById(com.quaratra.bluesteel.R.id.glview) instanceof Cocos2dxGLSurfaceView);
		// Start creates a .nomedia file in the storage dir, which is the package's folder under
		// Android/data.
		assertTrue(new File(PlatformUtils.getStorageDir(), ".nomedia").exists());
		assertTrue(PlatformUtils.getStorageDir().endsWith("/Android/data/com.quaratra.bluesteel"));
		// This default comes from the preferences XML passed to initialize.
		assertEquals("https://tracking.example/event", PlatformUtils.getStringPreference("tracking_url"));
		assertTrue(activity.billingObserver instanceof BillingCallbacks);
		// The engine is told at start whether this is the Amazon build, which is false without the
		// griffin.amazonBuild property.
		assertTrue(Host.engine().contains("isAmazonBuild() = false"));
	}

	@Test
	public void startWithoutExternalStorageFinishes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// create alone shows the toast and finishes the activity; destroy runs straight after it.
		BluesteelGameActivity activity = Robolectric.buildActivity(BluesteelGameActivity.class).create().destroy().get();

		assertEquals("This game needs external storage!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// initialize itself reports failure while the storage is missing.
		assertFalse(PlatformUtils.initialize(activity, "x", com.quaratra.bluesteel.R.xml.preferences));
	}

	@Test
	public void focusPlaysMusicUnlessMutedAndRestartsItAfterWaiting() throws Exception {
		Host.start();
		assertTrue(Host.log("Cocos2dxActivity").contains("playBackgroundMusic background.mp3 loop=true"));

		// Losing focus and pausing pauses the GL view; regaining focus and idling then logs "end
		// background.mp3".
		Host.controller.windowFocusChanged(false).pause().resume();
		assertTrue(Host.log("Cocos2dxGLSurfaceView").contains("onPause"));
		Host.controller.windowFocusChanged(true);
		Host.idle();
		assertTrue(Host.log("Cocos2dxActivity").contains("end background.mp3"));

		PlatformUtils.setBooleanPreference("muteMusic", true);
		// With muteMusic set, the ended music is not started again when focus returns.
		Cocos2dxActivity.end();
		Host.controller.windowFocusChanged(true);
		assertFalse(Cocos2dxActivity.isBackgroundMusicPlaying());
	}

	@Test
	public void screenOffKeepsMusicWaitingUntilTheUserIsPresent() throws Exception {
		BluesteelGameActivity activity = Host.start();
		// After screen off, a resume with focus still logs "end background.mp3"; when user-present
		// follows screen off, the second round below logs no such line.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.idle();
		Host.controller.pause().resume().windowFocusChanged(true);
		Host.idle();
		assertTrue(Host.log("Cocos2dxActivity").contains("end background.mp3"));

		// Only the lines logged from here on are checked.
		int lines = Host.log("Cocos2dxActivity").size();
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		Host.idle();
		Host.controller.pause().resume().windowFocusChanged(true);
		Host.idle();
		assertFalse(Host.log("Cocos2dxActivity").subList(lines, Host.log("Cocos2dxActivity").size()).contains("end background.mp3"));
	}

	@Test
	public void launchDataReachesTheEngine() throws Exception {
		// The start intent's data and payload extra, and a later new intent's data, each reach the
		// engine through their own call.
		Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("bluesteel://launch")).putExtra("payload", "p1"));
		Host.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bluesteel://again")));

		assertTrue(Host.engine().contains("setLaunchUri(bluesteel://launch)"));
		assertTrue(Host.engine().contains("onPushNotifReceived(p1)"));
		assertTrue(Host.engine().contains("onNewUri(bluesteel://again)"));
	}

	@Test
	public void volumeKeysAdjustTheMusicStream() throws Exception {
		BluesteelGameActivity activity = Host.start();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

		// Each volume key moves the music stream by one step and is reported as handled, while
		// other keys return false.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void lowMemoryReachesTheEngine() throws Exception {
		Host.start().onLowMemory();

		assertTrue(Host.engine().contains("onLowMemory()"));
	}

	@Test
	public void destroyUnregistersAndShutsDown() throws Exception {
		BluesteelGameActivity activity = Host.start();
		Host.controller.pause().stop().destroy();

		// After destroy, no receiver of either type is still registered with the application.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().noneMatch(wrapper ->
				wrapper.broadcastReceiver instanceof GameBroadcastReceiver || wrapper.broadcastReceiver instanceof AudioFocus.ScreenReceiver));
		// A purchase after destroy must not reach the destroyed activity's observer, which is
		// checked through its toString in the first BillingController line.
		PlatformUtils.requestGooglePurchase("gems");
		assertFalse(Host.log("BillingController").get(0).contains(activity.billingObserver.toString()));
	}
}
