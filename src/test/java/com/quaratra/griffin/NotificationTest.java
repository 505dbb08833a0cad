/*
 * Drives the game's notification paths on Robolectric. A scheduled local notification goes through
 * AlarmManager and is posted when the alarm fires. Directly shown notifications carry their own
 * payload back into the game. Push registration, delivery and unregistration run through
 * GCMIntentService. Each test begins with Host.start(). Results are read from the shadow
 * notification manager, the engine calls recorded by Host.engine() and tagged lines from Host.log,
 * with Host.idle() flushing queued work before each check.
 */
package com.quaratra.griffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.quaratra.bluesteel.BluesteelGameActivity;
import com.quaratra.bluesteel.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	/**
	 * Looked up on every call instead of being kept in a static field, since Robolectric builds a
	 * new application for each test.
	 */
	private static ShadowNotificationManager notifications() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
	}

	/**
	 * The intent that tapping the notification would send, read from the shadow of its
	 * PendingIntent.
	 */
	private static Intent opens(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	/** The host runs the GCM intent service with the intent, as Android would. */
	private static void deliver(Intent intent) {
		// Running create and then startCommand mimics the system starting the service: flags 0,
		// start id 1.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void scheduledNotificationFiresWithTitleTextAndIconAndOpensTheGame() throws Exception {
		BluesteelGameActivity activity = Host.start();
		// The asserted 90 shows that the fractional seconds are dropped. 90.9 s gives a trigger
		// about 90 000 ms ahead, which rounds to 90, while 90 900 ms would round to 91.
		PlatformUtils.scheduleLocalNotification("Energy is full", 90.9, "Bluesteel");
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();

		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(90, Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 1000.0));
		// Sending the alarm's PendingIntent stands in for the alarm going off, and the idle that
		// follows lets the receiver post the notification.
		alarm.operation.send();
		Host.idle();
		Notification notification = notifications().getAllNotifications().get(0);
		assertEquals("Bluesteel", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Energy is full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
		assertEquals(BluesteelGameActivity.class.getName(), opens(notification).getComponent().getClassName());
	}

	@Test
	public void eachNotificationOpensWithItsOwnPayloadAndDisabledOnesAreNotPosted() throws Exception {
		BluesteelGameActivity activity = Host.start();
		int first = PlatformUtils.showNotification(activity, "t", "T", "one", "p1", R.drawable.icon, BluesteelGameActivity.class);
		int second = PlatformUtils.showNotification(activity, "t", "T", "two", "p2", R.drawable.icon, BluesteelGameActivity.class);

		// Ids come from a counter that rises by one for each notification shown.
		assertEquals(first + 1, second);
		assertEquals("p1", opens(notifications().getNotification(first)).getStringExtra("payload"));
		// Handing the tap intent to the running game as a new intent must pass its payload on to
		// the engine.
		Host.controller.newIntent(opens(notifications().getNotification(second)));
		assertTrue(Host.engine().contains("onPushNotifReceived(p2)"));
		// a new process counts ids from 0 again while the first notification still shows
		Field count = PlatformUtils.class.getDeclaredField("notificationCount");
		count.setAccessible(true);
		// Setting the counter to first makes the next notification reuse that id. The check below
		// then proves that the replacement opens with p3 and not the stale p1 extra.
		count.setInt(null, first);
		PlatformUtils.showNotification(activity, "t", "T", "three", "p3", R.drawable.icon, BluesteelGameActivity.class);
		assertEquals("p3", opens(notifications().getNotification(first)).getStringExtra("payload"));

		PlatformUtils.clearNotifications();
		PlatformUtils.setBooleanPreference("disable_notifications", true);
		// This is the overload without a payload. With the preference set it returns -1 and posts
		// nothing, and the earlier clearNotifications makes the empty count meaningful.
		assertEquals(-1, PlatformUtils.showNotification(activity, "t", "T", "three", R.drawable.icon, BluesteelGameActivity.class));
		assertEquals(0, notifications().size());
	}

	@Test
	public void pushRegistersStoresTheTokenNotifiesAndUnregisters() throws Exception {
		BluesteelGameActivity activity = Host.start();
		// Runs AsyncTasks inline, so the registration work finishes within the idle call.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		PlatformUtils.registerForPush();
		Host.idle();
		// With no com.google.android.gsf package installed, registration is logged under
		// C2DMessaging and nothing is logged under GCMRegistrar.
		assertTrue(Host.log("C2DMessaging").get(0).startsWith("register"));
		assertTrue(Host.log("GCMRegistrar").isEmpty());

		PackageInfo services = new PackageInfo();
		services.packageName = "com.google.android.gsf";
		shadowOf(activity.getPackageManager()).installPackage(services);
		PlatformUtils.registerForPush();
		Host.idle();
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The registration intent targets GCMIntentService. Delivering it back stores the token
		// with a gcm_ prefix, so a registration_id of abc is stored as gcm_abc.
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		deliver(registration);
		assertEquals("gcm_" + registration.getStringExtra("registration_id"), PlatformUtils.getStringPreference("push_token"));

		// A RECEIVE intent is shown as a notification titled Bluesteel whose text is the payload,
		// and tapping it hands that payload to the engine.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", "Come back!"));
		Notification notification = notifications().getAllNotifications().get(0);
		assertEquals("Bluesteel", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Host.controller.newIntent(opens(notification));
		assertTrue(Host.engine().contains("onPushNotifReceived(Come back!)"));

		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals("SERVICE_NOT_AVAILABLE", Host.log("C2DMReceiver: onError:").get(0));
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "com.quaratra.bluesteel"));
		// Read from the preferences file directly with a null default, because getStringPreference
		// answers the empty string for a missing key and cannot tell a removed token from an empty
		// one.
		assertNull(activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0).getString("push_token", null));
	}
}
