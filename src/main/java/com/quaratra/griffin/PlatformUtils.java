/*
 * Static glue between the Android activity and the native game code. initialize must run first: it
 * fills the static fields that the other methods read (activity, preferences, device config,
 * system services) and creates the task executor only when external storage is mounted. HTTP posts
 * and downloads run either synchronously or as WebRequest and DownloaderRequest tasks on that
 * executor, and processAsyncResults hands completed tasks back. Preference writes share one lazily
 * created editor that each setter commits at once. The remaining methods send intents,
 * notifications, alarms, billing, advertising and achievement calls, while the native methods pass
 * events into native code.
 */
package com.quaratra.griffin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.inapp.purchasing.PurchasingManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.robotmedia.billing.a_2;

import org.apache.http.HttpResponse;
import org.cocos2dx.lib.Cocos2dxBitmap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// assorted utilities and housekeeping
@SuppressWarnings("unused")
public class PlatformUtils {
	/**
	 * Built in initialize from the activity and data root. It supplies the ids, run counts, app
	 * version and store type used by getDeviceInfo, the run counters and the billing checks.
	 */
	private static DeviceConfig deviceInfo;
	private static WindowManager windowManager;
    /**
     * Created on demand by getPreferencesEditor and dropped by commitPreferences, so every put
     * made between the two is written by a single commit.
     */
    private static SharedPreferences.Editor preferencesEditor;
	private static SharedPreferences preferences;
	private static String bundleDir;
	static Activity activity;
	/**
	 * Set in initialize only on the storage-available path and cleared by shutdown. Every async
	 * submit and processAsyncResults dereference it, so they need it to be set.
	 */
	private static TaskExecutor asyncQueue;
	private static NotificationManager notificationManager;

	private static int notificationCount = 0;
	/**
	 * Source of request codes for scheduleLocalNotification. Each scheduled alarm gets its own
	 * PendingIntent instead of replacing an earlier one.
	 */
	private static int pendingIntentCount = 0;
	/**
	 * Relative path appended to the external storage root. It is set by initialize before
	 * getStorageDir reads it; for example, root "mygame" gives "/Android/data/mygame".
	 */
	private static String dataSubpath;
	private static com.tapjoy.d tapjoy;
	static com.chartboost.sdk.s chartboost;
    private static PowerManager powerManager;
	private static PowerManager.WakeLock wakeLock;
	/**
	 * Font names without the .ttf suffix, filled once by the first fontExists call and never
	 * refreshed in this process.
	 */
	private static ArrayList fontNames;
	/**
	 * Two offer slots selected by index in showOffers. Both stay empty strings until initTapjoy
	 * runs with non-null credentials.
	 */
	private static String[] offerIds = { "", "" };
    public static boolean isDebuggable;

    /**
     * Returns true only when external storage is mounted. Otherwise it shows a toast, finishes the
     * activity and returns false, leaving bundleDir, asyncQueue and the run counters unset. The
     * methods that read these statics depend on this having run.
     */
    public static boolean initialize(Activity activity, String dataRootDir, int prefs) {
		int statusCode;
		
		// Assigned first because getStorageDir, called a few lines below, appends it to the
		// storage root.
		dataSubpath = "/Android/data/" + dataRootDir;
		
        // With readAgain false, the XML defaults are applied only once, so values already stored
        // are not overwritten.
        PreferenceManager.setDefaultValues(activity, prefs, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        deviceInfo = new DeviceConfig(activity, dataRootDir);
        windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        PlatformUtils.activity = activity;
        PlatformUtils.notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        PlatformUtils.powerManager = (PowerManager)PlatformUtils.activity.getSystemService(Context.POWER_SERVICE);
        // The lock is only created here. acquireWakeLock and releaseWakeLock take and drop it, and
        // while held it keeps the screen on, possibly dimmed.
        PlatformUtils.wakeLock = PlatformUtils.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "griffinWakeLock");
		String packageName = activity.getPackageName();
		PackageManager manager = activity.getPackageManager();
		String dataDirPath = getStorageDir();

		if (dataDirPath == null) {
		    // if dataDir is null, that probably means we need external storage, and it isn't available
		    statusCode = -2;
		    // MEDIA_CHECKING means the storage is still being checked, so the user is asked to
		    // retry later instead of being told storage is missing.
		    if (Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
		        Toast.makeText(PlatformUtils.activity,
		                "Your external storage is not ready yet.  Please try again later.",
		                Toast.LENGTH_LONG).show();
		    } else {
		        Toast.makeText(PlatformUtils.activity,
		                "This game needs external storage!",
		                Toast.LENGTH_LONG).show();
		    }
		    // finish only schedules the activity to close; control still returns false to the
		    // caller below.
		    PlatformUtils.activity.finish();
		} else {
		    // Creates the data folder and its .nomedia marker before anything is written there.
		    createCacheDir(dataDirPath);

		    // bundle dir = sourceDir
		    ApplicationInfo appInfo;
			try {
			    PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
			    //for debuggable app show toast
			    isDebuggable = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			    if (isDebuggable)
			    {
			    	Toast.makeText(activity, "debuggable - not for release", Toast.LENGTH_SHORT).show();
			    }
				appInfo = manager.getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
			    logException(e);
			    throw new RuntimeException("Unable to locate package dir...", e);
			}
			// sourceDir is the path of the installed package file; getBundleDir returns it.
			bundleDir = appInfo.sourceDir;
			asyncQueue = new TaskExecutor();
			// Runs before the counters are stored. On non-Amazon builds it does nothing.
			startupAchievementSystem();
			// Both counters are stored one above what deviceInfo reports. For example, 4 runs
			// overall and 2 for version v are stored as runnumber-all 5 and runnumber-v 3. Both
			// puts share the editor and are written by the one commit that follows.
			getPreferencesEditor().putInt("runnumber-all", deviceInfo.getAllRunNumber() + 1)
					.putInt("runnumber-" + deviceInfo.getAppVersion(), deviceInfo.getRunNumber() + 1);
			commitPreferences();
			statusCode = 0;
		}
		// statusCode is only ever -2 or 0, so the storage branch alone decides the result.
		return statusCode == 0;
	}

	/**
	 * Does nothing unless appID and appSecret are both non-null. In that case tapjoy stays null,
	 * and setAdvertisementsCurrencyMultiplier and showOffers skip their work. Otherwise the device
	 * id from deviceInfo is compared with the value of tapjoy.b() and passed to tapjoy.a only when
	 * the two differ; the offer ids are then stored for showOffers.
	 */
	public static void initTapjoy(final String appID, final String appSecret,
			final String initialOffer, final String eddgameOffer) {
		if (appID != null && appSecret != null) {
			com.tapjoy.d.a(activity.getApplicationContext(), appID, appSecret);
			tapjoy = com.tapjoy.d.a();
			final String internalId = deviceInfo.getDeviceId();
			final String tapjoyId = tapjoy.b();
			if (tapjoyId.equals(internalId)) {
				Log.i("PlatformUtils",
						"Tapjoy user ID matches Griffin device ID (\""
								+ internalId + "\")");
			} else {
				Log.i("PlatformUtils",
						"overriding Tapjoy user ID (default \"" + tapjoyId
								+ "\") with Griffin device ID \"" + internalId
								+ "\"");
				tapjoy.a(internalId);
			}
			offerIds[0] = initialOffer;
			offerIds[1] = eddgameOffer;
		}
	}

    public static void initFlurry(final String flurryID) {
        // A null id skips both calls.
        if (flurryID != null) {
            com.flurry.android.e.a();
            com.flurry.android.e.b(activity, flurryID);
        }
    }

	public static void initChartboost(final String appID, final String signature){
		chartboost = com.chartboost.sdk.s.c();
		chartboost.a(activity);
		chartboost.a(appID);
		chartboost.b(signature);
		chartboost.d();	
	}
	
	public static void showChartBoostAd(final String placement){
		 // Returns at once; the ChartboostStartupTask runs later on the UI thread.
		 activity.runOnUiThread(new ChartboostStartupTask()); 	
	}
	
	public static void vibrate(){
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// 1500 is the duration in milliseconds. The call returns while the vibration continues.
		vibrator.vibrate(1500);
	}

	public static boolean hasVibrator(){
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		return vibrator.hasVibrator();
	}
	public static void showFlurryAd(final String placement){
		activity.runOnUiThread(new FlurryStartupTask());
	}

	/**
	 * The null check turns a second call into a no-op. After shutdown, async submits and
	 * processAsyncResults have no executor until initialize runs again.
	 */
	public static void shutdown() {
		if (asyncQueue != null) {
			asyncQueue.shutdownExecutor();
			asyncQueue = null;
		}
	}
	
	public static native void stopAmbient();

	static native void doNativeActionWithParameter(long commandParamPointer, boolean condition);

	public static native void onLowMemory();

	public static native void onPushNotifReceived(String payload);

    public native static void setLaunchUri(String uri);
    
    public native static void onNewUri(String uri);

    public native static boolean isAmazonBuild();

    public native static void registerAmazonPushNotification(String token);

	public native static void staticOnInstantiateCompletedCallback(long timestamp);

	/**
	 * Blocks the calling thread for the whole transfer; downloadUrlAsync runs the same call inside
	 * a task.
	 */
	public static DownloadResult downloadUrl(final String urlString, final String targetPath) {
		return FileDownloader.downloadFile(urlString, targetPath);
	}

	public static Activity getActivity()
	{
		return activity;
	}
	
	/**
	 * Wraps the download in a DownloaderRequest and returns the executor's Future, which
	 * cancelAsyncDownload accepts. callerptr is carried into the task's callback field.
	 */
	public static Future downloadUrlAsync(final String urlString,
			final String targetPath, final long callerptr) {
		CallbackRunnable runnable = new PlatformUtils$DownloaderRequest(urlString, targetPath,
				callerptr);
		return asyncQueue.submitTask(runnable);
	}

	/**
	 * Same pattern as downloadUrlAsync, with a WebRequest that also carries requestId. The Future
	 * goes to cancelAsyncWebRequest.
	 */
	public static Future webRequestAsync(final String urlString,
			final String request, final long callerptr, int requestId) {
		CallbackRunnable runnable = new PlatformUtils$WebRequest(urlString, request,
				callerptr, requestId);
		return asyncQueue.submitTask(runnable);
	}

	/**
	 * cancel(true) interrupts the task's thread if it is running and keeps a queued task from
	 * starting; on a finished task it has no effect.
	 */
	public static void cancelAsyncDownload(final Future future) {
		future.cancel(true);
	}

	public static void cancelAsyncWebRequest(final Future future) {
		future.cancel(true);
	}

	public native static void onProductsLoaded(String products);

	public native static void onPurchaseComplete(String order);

	/**
	 * Delegates to the executor's processCompletedTasks. It needs asyncQueue set by initialize and
	 * not yet cleared by shutdown.
	 */
	public static void processAsyncResults() {
		asyncQueue.processCompletedTasks();
	}

	public static long getSystemTime() {
		// Milliseconds times 1000, which gives a microsecond count at millisecond resolution; for
		// example, 1500 ms becomes 1,500,000.
		return System.currentTimeMillis() * 1000;
	}

	public static ContentResolver getContentResolver() {
		return deviceInfo.getContentResolver();
	}

	/**
	 * Separates entries with ";\n". If the text already ends in a newline, as a logged stack trace
	 * can, the semicolon is inserted before it, so "a\n" becomes "a;\n"; otherwise ";\n" is
	 * appended. The first entry gets no separator, and logException also writes each entry to the
	 * log.
	 */
	private static void appendException(StringBuilder builder, Exception e) {
		int pos = builder.length();
		if (pos > 0) {
			if (builder.charAt(pos - 1) == '\n') {
				builder.insert(pos - 1, ';');
			} else {
				builder.append(";\n");
			}
		}
		builder.append(logException(e));
	}

	/**
	 * Call this method to get device data
	 * 
	 * @return - device data, represented as JSON string of key-value pairs.
	 *         Some of the fields may be missing due to failures in retrieving
	 *         specific data
	 */
	public static String getDeviceInfo() {
		DeviceConfig config = PlatformUtils.deviceInfo;
		JSONObject deviceInfoJson = new JSONObject();
		StringBuilder errList = new StringBuilder();
		JSONObject androidIdJson;

		// now write each property of the device data
		// (install id, locale, network, etc.)
		try {
			// Each field sits in its own try block, so a failure drops only that key and adds its
			// message to errList; the later keys are still attempted.
			deviceInfoJson.put("install_id", DeviceConfig.getPlatformVersion());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("locale", DeviceConfig.getLocale());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("os_version", DeviceConfig.getSdkVersion());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("network_info", config.getNetworkName());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("network_link_Mbps", config.getWifiLinkSpeed());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("device_id", config.getDeviceId());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("device_model", DeviceConfig.getDevice());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("device_model_name", DeviceConfig.getModel());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("device_manufacturer",
					DeviceConfig.getManufacturer());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("run_number", config.getAllRunNumber());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("run_number_this_version", config.getRunNumber());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("timezone_gmt_offset",
					DeviceConfig.getTimezoneOffset());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("appid", config.getAppId());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("software_version", config.getAppVersion());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("os_type", DeviceConfig.getPlatform());
		} catch (Exception e) {
			appendException(errList, e);
		}
		try {
			deviceInfoJson.put("identifier_type", config.getIdentifierType());
		} catch (Exception e) {
			appendException(errList, e);
		}

		// Get memory cap
		try {
			ActivityManager am = (ActivityManager) PlatformUtils.activity
					.getSystemService(Activity.ACTIVITY_SERVICE);
			// getMemoryClass gives the per-app heap limit in megabytes.
			deviceInfoJson.put("memory_cap", am.getMemoryClass());
		} catch (Exception e) {
			appendException(errList, e);
		}

        // Android identifiers, plus the market referrer
        try {
            // referrer_str is added to the identifiers object before it is stored, so it appears
            // nested under android_identifiers. If either call throws, the whole
            // android_identifiers key is left out.
            androidIdJson = config.getIdentifiers();
	        androidIdJson.put("referrer_str", GoogleMarketReferrerReceiver.getReferrer(preferences));
            deviceInfoJson.put("android_identifiers", androidIdJson);
        } catch (Exception e) {
        	appendException(errList, e);
        }

        // if we got any errors, record them all under "error"
		if (errList.length() > 0) {
			try {
				deviceInfoJson.put("error", errList.toString());
			} catch (JSONException e) {
				logException(e);
			}
		}

		return deviceInfoJson.toString();
	}

	/**
	 * Returns null unless primary external storage is exactly MEDIA_MOUNTED, so a read-only mount
	 * also gives null. Otherwise the path is the storage root plus dataSubpath.
	 */
	public static String getStorageDir() {
		String dataDir = null;
		final String externalStorageState = Environment.getExternalStorageState();
		if (!externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
			dataDir = null;
			Log.w("PlatformUtils",
					"primary \"external\" storage device state: "
							+ externalStorageState);
		} else {
			// app-specific data dir on external storage
			dataDir = Environment.getExternalStorageDirectory() + dataSubpath;
		}
		return dataDir;
	}

	public static String getBundleDir() {
		return bundleDir;
	}
	
	/**
	 * Returns the body text, or "" when the post returns null or reading throws. The status code
	 * is not consulted, so an error response's body comes back like any other.
	 */
	public static String webRequestSync(String urlStr, String request) {
		traceCall("entry");
		HttpResponse response;
		String body = "";

		try {
			response = webRequest(urlStr, request);
			if (response != null) {
				InputStream in = response.getEntity().getContent();
				try {
					body = streamToString(in);
				} finally {
					// Closing releases the connection; a gzip stream ends before the response does.
					in.close();
				}
			}
		} catch (IOException e) {
		}
		PlatformUtils.traceExit();
		return body;
	}
	
	/**
	 * Turns a GriffinException from ServerApi.postForm into a logged message and a null return.
	 * Both WebRequest.run and webRequestSync test for that null.
	 */
	public static HttpResponse webRequest(String urlStr, String request) {
		HttpResponse response = null;
		
		try {
			response = ServerApi.postForm(urlStr, request);
		} catch (GriffinException e) {
			PlatformUtils.logException(e, "webRequest failed");
		}

		return response;
	}	
	

	public static int getScreenDpi() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);

		// Uses the smaller of the two axis densities, rounded; for example, xdpi 320.1 and ydpi
		// 318.7 give 319.
		return Math.round(Math.min(outMetrics.xdpi, outMetrics.ydpi));
	}

    /**
     * Reuses the pending editor if there is one, so several puts can be collected before a single
     * commitPreferences.
     */
    private static SharedPreferences.Editor getPreferencesEditor() {
        if (preferencesEditor == null) {
            preferencesEditor = preferences.edit();
        }

        return preferencesEditor;
    }

	/**
	 * commit writes synchronously, then the editor is dropped so the next write starts a fresh
	 * one. Without a pending editor, nothing happens.
	 */
	public static void commitPreferences() {
        if (preferencesEditor != null) {
            preferencesEditor.commit();
            preferencesEditor = null;
        }
	}

	public static boolean getBooleanPreference(String key) {
		// A missing key reads as false; getStringPreference likewise returns "" for a missing key.
		return (preferences.getBoolean(key, false));
	}

	public static void setBooleanPreference(String key, boolean value) {
		// Commits immediately, so each setter call is one synchronous write.
		getPreferencesEditor().putBoolean(key, value);
        commitPreferences();
	}

	public static String getStringPreference(String key) {
		return(preferences.getString(key, ""));
	}

	public static void setStringPreference(String key, String value) {
		getPreferencesEditor().putString(key, value);
        commitPreferences();
	}

    public static void redirectToURL(String url) {
        Uri uri = Uri.parse(url);
        Intent in = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(in);
    }
    
    public static void displayWebView(String url) {
    	// setPackage limits the broadcast to receivers inside this app; the target is passed in
    	// the url extra.
    	Intent in = new Intent("com.quaratra.webview.show");
	    in.putExtra("url", url);
	    in.setPackage(activity.getPackageName());
        activity.sendBroadcast(in);         
    }

    public static void closeWebView() {
    	Intent in = new Intent("com.quaratra.webview.hide");
    	in.setPackage(activity.getPackageName());
        activity.sendBroadcast(in);         
    }

	// these post their work to the UI thread
	public synchronized static void handleBackKey() {
		activity.runOnUiThread(new FinishActivityTask());
	}
	
	public static void handleMenuKey() {
		activity.runOnUiThread(new OpenOptionsMenuTask());
	}

	// builds a trace line for the caller of trace/traceEntry/traceExit
	private static void traceCall(String when, Object... args) {
		// Index 4 is counted for calls made through trace, traceEntry or traceExit. webRequestSync
		// calls traceCall directly, so for it the frame picked lies one level further up the
		// stack.
		StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
		String className = caller.getClassName();
		String shortName = caller.getMethodName();
		// Drops the package, e.g. "com.quaratra.griffin.PlatformUtils" becomes "PlatformUtils". With
		// no dot, lastIndexOf gives -1 and the whole name is kept.
		className = className.substring(className.lastIndexOf('.') + 1);
		shortName = className + "." + shortName;

		String str = "";
		// Arguments are joined with ", "; for example, (1, "a", 2) gives "1, a, 2". With no
		// arguments the text stays empty.
		if (args.length > 0) {
			StringBuilder builder = new StringBuilder(args[0].toString());
			for (int i = 1; i < args.length; ++i) {
				builder.append(", ").append(args[i]);
			}
			str = builder.toString();
		}
		String msg = String.format("            TRACE-Dalvik  %s",
				when + "  " + shortName + "  " + str);
	}

	public static void trace(Object... args) {
		traceCall("     ", args);
	}

	public static void traceEntry(Object... args) {
		traceCall("entry", args);
	}

	public static void traceExit(Object... args) {
		traceCall("exit ", args);
	}

	/**
	 * Returns the same text it logs, which lets appendException log an exception and collect it in
	 * one step.
	 */
	public static String logException(Exception e) {
		return logException(e, null);
	}

	/**
	 * The message is an optional prefix line, then "EXCEPTION SUMMARY:" and the exception, then
	 * one "Caused by:" line per cause down the chain, then "EXCEPTION DETAIL:" and the full stack
	 * trace. It is logged at error level under the PlatformUtils tag.
	 */
	public static String logException(Exception e, String prefix) {
		StringBuilder builder = new StringBuilder();
		if (prefix != null) {
			builder.append(prefix).append('\n');
		}
		builder.append("EXCEPTION SUMMARY:\n").append(e).append('\n');
		for (Throwable innerEx = e.getCause(); innerEx != null; innerEx = innerEx
				.getCause()) {
			builder.append("Caused by: ").append(innerEx).append('\n');
		}
		builder.append("EXCEPTION DETAIL:\n").append(Log.getStackTraceString(e));
		final String msg = builder.toString();
		Log.e("PlatformUtils", msg);
		return msg;
	}

    /**
     * Decodes the whole stream as UTF-8 in chunks of up to 65536 chars until read returns -1; a
     * zero-length read just loops again. The stream is not closed here, and both callers close it
     * in a finally block.
     */
    public static String streamToString(InputStream in) throws IOException {
        char[] buffer = new char[65536];
        StringBuilder out = new StringBuilder();
        Reader reader = new InputStreamReader(in, "UTF-8");

        for (; ; ) {
            int rsz = reader.read(buffer, 0, buffer.length);
            if (rsz > 0) {
                out.append(buffer, 0, rsz);
            }
            if (rsz < 0) {
                break;
            }
        }
        return out.toString();
    }

	/**
	 * delaySeconds is truncated to whole seconds, so 90.9 fires 90 s from now. The alarm
	 * broadcasts to NotificationAlarmReceiver with the message, the title under both label and
	 * title, the activity class name, and the id of the drawable named icon (0 when there is
	 * none). RTC_WAKEUP wakes the device at that wall-clock time.
	 */
	public static void scheduleLocalNotification(String message, double delaySeconds, String titleString) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, (int) delaySeconds);

		Intent notificationIntent = new Intent(activity, NotificationAlarmReceiver.class);
		notificationIntent.putExtra("message", message);
		notificationIntent.putExtra("label", titleString);
		notificationIntent.putExtra("title", titleString);
		notificationIntent.putExtra("activity", activity.getClass().getCanonicalName());

		Resources resourceObject = activity.getResources();
		int iconID = resourceObject.getIdentifier("icon", "drawable", activity.getApplication().getPackageName());
		notificationIntent.putExtra("iconid", iconID);

		// A new request code per call keeps earlier alarms pending. FLAG_UPDATE_CURRENT matters
		// only when a code repeats, which can happen after a restart because the count begins
		// again at 0.
		final int pendingIntentId = pendingIntentCount++;
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, pendingIntentId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}

	public static void clearNotifications(Context context) {
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has posted.
		if (manager != null)
			manager.cancelAll();
	}

	public static void clearNotifications()
	{
		// Does nothing before initialize has stored the activity.
		if (activity != null) {
			clearNotifications(activity);
		}
	}

	public static int showNotification(Context context, String tickerText, String contentTitle, String contentText,
			int icon, Class cls) {
		return showNotification(context, tickerText, contentTitle, contentText, null, icon, cls);
	}

	/**
	 * Can run before initialize, for example from a receiver, so preferences is loaded from the
	 * given context when still null. When disable_notifications is true it returns -1 without
	 * posting or using up an id. Otherwise it returns the id, which rises by one per posted
	 * notification.
	 */
	public static int showNotification(Context context, String tickerText, String contentTitle, String contentText,
			String payload, int icon, Class cls) {
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}

		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		// The constructor sets the icon, ticker and time, and recoverBuilder below carries them
		// into the rebuilt notification.
		Notification notification = new Notification(icon, tickerText, when);

		if (getBooleanPreference("disable_notifications")) {
			return -1;
		}
		Intent notificationIntent = new Intent(context, cls);
		if (payload != null) { 
			notificationIntent.putExtra("payload", payload);
		}
		// SINGLE_TOP together with CLEAR_TOP removes activities above an existing instance of cls
		// and delivers the intent to that instance rather than starting a new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The notification id as request code gives each notification its own PendingIntent; the
		// ids start at 0 in every process, so a reused one takes the new payload.
		final int notificationId = notificationCount++;
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// setLatestEventInfo left the platform in API 23; the builder fills the same fields.
		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(contentTitle)
				.setContentText(contentText).setContentIntent(contentIntent).build();
		
		notificationManager.notify(notificationId, notification);
		
		return notificationId;
	}
	
	/**
	 * The call before the try block sits outside it and can still throw. Inside the try, every
	 * Throwable is swallowed, including the two UnsupportedOperationExceptions, so below API 8 or
	 * without the com.google.android.gsf package the second registration is skipped silently.
	 */
	public static void registerForPush() {
		com.google.android.c2dm.a.a(activity, "push-sender@mail.example");
		
		// register for Google Cloud Messaging
		try {
			int majorSdkversion =  android.os.Build.VERSION.SDK_INT;
			if (majorSdkversion < Build.VERSION_CODES.FROYO) {
				throw new UnsupportedOperationException("Device must be at least API Level 8"
						+ " (instead of " + majorSdkversion + ")");
			}
			
			PackageManager packageManager = activity.getPackageManager();
			final String namePgs = "com.google.android.gsf";
			try {
				packageManager.getPackageInfo(namePgs, 0);
			} catch (PackageManager.NameNotFoundException e) {
				throw new UnsupportedOperationException("Device does not have package " + namePgs);
			}
			
			com.google.android.gcm.a.a(activity, "YOUR_GCM_SENDER_ID");
		} catch (Throwable e) {
		}
	}

	/**
	 * The address goes into the mailto URI exactly as given, and the user picks a mail app from a
	 * chooser titled "Send mail...". A NullPointerException, for example with no activity stored
	 * yet, is swallowed.
	 */
	public static void sendEmail(String address, String subject, String text) {
        try {
            StringBuilder uriBuilder = new StringBuilder();
            uriBuilder.append("mailto:").append(address);
            String uriString = uriBuilder.toString();
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString));
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
            i.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (java.lang.NullPointerException nullException) {
        }
	}
	
	/**
	 * Builds an sms: view intent with the text in sms_body and runs it, together with the callback
	 * value, as a StartActivityTask on the executor. The returned Future can be cancelled like the
	 * other async tasks.
	 */
	public static Future sendSMS(String address, String message, long callback) {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + address));
		sendIntent.putExtra("sms_body", message);
		
		StartActivityTask task = new StartActivityTask(sendIntent, callback);
		return asyncQueue.submitTask(task);
	}
	
	public static boolean hasTelephony() {
		PackageManager pm = activity.getPackageManager();
		return pm.hasSystemFeature("android.hardware.telephony");
	}
	
	public static void requestAmazonPurchase(String sku) {
		Log.i("PlatformUtils", "requestAmazonPurchase: " + sku);
		PurchasingManager.initiatePurchaseRequest(sku);
	}

	public static void requestGooglePurchase(String sku) {
		Log.i("PlatformUtils", "requestGooglePurchase: " + sku);
		// The sku is lowercased first, so "Gems_100" becomes "gems_100"; confirmPurchaseToGoogle
		// passes its sku unchanged.
		a_2.c(activity, sku.toLowerCase());
	}

	public static void setAdvertisementsCurrencyMultiplier(float multiplier) {
		// Ignored until initTapjoy has set tapjoy.
		if (tapjoy != null) {
			tapjoy.a(multiplier);
		}
	}

	public static void showOffers(int index, boolean isAutomated) {
		if (tapjoy != null) {
			// Any index outside 0..1 falls back to 0, so both 5 and -1 use offerIds[0].
			if (index < 0 ||index >= offerIds.length) {
				index = 0;
			}
			tapjoy.a(offerIds[index], isAutomated);
		}
	}
	
	public static void showTapJoyFeaturedAppOffer() {
		com.tapjoy.d.a();
		com.tapjoy.d.a(new TapjoyListener());
	}
		
	public static void onPurchaseCompleteCallback(String purchasePayLoad) {
        // Broadcast to receivers inside this app only, with the payload under purchaseInfo.
        Intent i = new Intent("com.quaratra.purchase.response");
		i.putExtra("purchaseInfo", purchasePayLoad);
		i.setPackage(activity.getPackageName());
        activity.sendBroadcast(i);
	}
	public static void confirmPurchaseToGoogle(String sku) {
		a_2.a(activity, sku);
	}
	
	public static void acquireWakeLock() {
		// No timeout is given, so the lock stays held until releaseWakeLock runs. Wake locks are
		// reference counted by default, so each acquire needs its own release.
		wakeLock.acquire();
	}
	
	public static void releaseWakeLock() {
		// Releasing a lock that is not held throws, so the isHeld check turns an extra call into a
		// no-op.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
	
	/**
	 * max limits how many entries are examined after the list is reversed, not how many are
	 * returned. With max 3 and the middle one of the first three not PURCHASED, the array holds
	 * two entries; a max of 0 or less gives "[]".
	 */
	public static String getLastTransactions(int max) {
		ArrayList transactions = (ArrayList) a_2.a(PlatformUtils.activity);
		Collections.reverse(transactions);
		JSONArray elements = new JSONArray();
		for (int i = 0; i < transactions.size() && i < max; ++i) {
			net.robotmedia.billing.b.c transaction = (net.robotmedia.billing.b.c) transactions.get(i);
			if (transaction.h == net.robotmedia.billing.b.d.PURCHASED) {
				elements.put(transaction.b());
			}
		}
		return elements.toString();
	}
	
	/**
	 * Creates the folder if needed and an empty .nomedia file in it, which tells the Android media
	 * scanner to skip the folder. Returns true only when this call created the .nomedia file, and
	 * false when it already existed or creation failed.
	 */
	public static boolean createCacheDir(String dataDirPath) {
		
		boolean created = false; 
		File base = new File(dataDirPath);
		if (!base.exists())
		{
			base.mkdirs();
		}
		File noMediaFile = new File(dataDirPath + "/" + ".nomedia");
		if (!noMediaFile.exists())
		{
		    try {
				created = noMediaFile.createNewFile();
			} catch (IOException e) {
				logException(e);
			}
		}
		return created;
	}
	
	/**
	 * matches() needs the whole package name to fit the pattern, so "com\\.foo" does not match
	 * "com.foo.bar" while "com\\.foo\\..*" does. A malformed pattern throws
	 * PatternSyntaxException.
	 */
	public static boolean isInstalled(String packageRegex) {
		PackageManager pm = activity.getPackageManager();
		final List<ApplicationInfo> installedPackages = pm.getInstalledApplications(0);
		final Pattern regex = Pattern.compile(packageRegex);

		for (ApplicationInfo nextApp : installedPackages) {
			Matcher matcher = regex.matcher(nextApp.packageName);
		    if (matcher.matches()) {
		        return true;
		    }
		}
	    return false;
	}
	
	public static boolean hasAmazonBilling() {
		return deviceInfo.isAmazonDevice();
	}
	
	public static boolean hasGoogleBilling() {
		return deviceInfo.isGoogleDevice();
	}

	public static boolean isKindleFire() {
		return (deviceInfo.getStoreType() == StoreType.AMAZON_KINDLE);
	}
	
	/**
	 * products must be a JSON array of strings. Duplicate SKUs collapse in the set, and on
	 * malformed JSON the error is printed and no request is sent.
	 */
	public static void loadAmazonProducts(String products) {
		Set<String> skus = new HashSet<String>();
		try {
			JSONArray productArray = new JSONArray(products);
			for (int i =0; i < productArray.length(); i++) {
				skus.add(productArray.getString(i));
			}
			PurchasingManager.initiateItemDataRequest(skus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void onProductsLoadedCallback(String productsInfo) {
        // Broadcast to receivers inside this app only, with the text under productInfo.
        Intent i = new Intent("com.quaratra.product.response");
		i.putExtra("productInfo", productsInfo);
		i.setPackage(activity.getPackageName());
        activity.sendBroadcast(i);
	}
	
	public static void tapJoyActionComplete(String eventId){
		tapjoy.b(eventId);
	}
	
	
	/**
	 * Each listed file name must contain ".ttf", and the text before its last occurrence is kept,
	 * so "Serif-Bold.ttf" is stored as "Serif-Bold". Lookups compare against that cached list, and
	 * the name must match exactly.
	 */
	public static boolean fontExists(String fontName){
		if (fontNames == null) {
			File dir = new File("/system/fonts/");
			File [] ttfFileList = dir.listFiles(new TtfFileFilter());

			fontNames = new ArrayList();
			// listFiles gives null where the folder is missing, as on a host without system fonts.
			for (File curFile : (ttfFileList == null) ? new File[0] : ttfFileList) {
				String filename = curFile.getName();
				String name = filename.subSequence(0, filename.lastIndexOf(".ttf")).toString();
				fontNames.add(name);
			}
		}
	   return fontNames.contains(fontName);
	}
	
	// splits text into lines that fit the given width in the given font
	public static String[] linesFromText(String text, String fontName,
			int fontSize, int width, int style) {
		Paint paint = Cocos2dxBitmap.newPaint(fontName, fontSize, style);
		String[] lines = Cocos2dxBitmap.splitString(text, 0, width, paint);
		
		return lines;
	}

	public static int lineHeightForFont(String fontName, int fontSize, int style) {
		Paint paint = Cocos2dxBitmap.newPaint(fontName, fontSize, style);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// ascent is negative, so the difference is the full line height; for example, ascent -19
		// and descent 5 give 24 pixels.
		return (int) Math.ceil(metrics.descent - metrics.ascent);
	}
	
	public static void updateBGM(String fileName) {
		// Broadcast to receivers inside this app only, with the file name under filename.
		final Intent updateBGMIntent = new Intent("com.quaratra.griffin.BGM_UPDATED");
		updateBGMIntent.putExtra("filename", fileName);
		updateBGMIntent.setPackage(activity.getPackageName());
		activity.sendBroadcast(updateBGMIntent);
	}

	/**
	 * Set by initLeaderboards and read by isAmazonGameServiceReady.
	 */
	static boolean amazonGameServiceReady = false;
    /**
     * Stays null unless startupAchievementSystem ran on an Amazon build; the three achievement
     * methods check it before use.
     */
    private static AmazonGames amazonGames = null;
	
	public static void startupAchievementSystem() {
		if (isAmazonBuild()) {
	    	amazonGames = AmazonGamesClient.initialize(activity, new AmazonGamesReadyCallback());
	    	
		}
	}
	
	/**
	 * Called once the Amazon games service is ready.
	 */
	public static void initLeaderboards() {
		amazonGameServiceReady = true;
	}

	public static boolean isAmazonGameServiceReady() {
		return amazonGameServiceReady;
	}
	
	public static void achievementCompleteAmazon(String achievementName) {
		if (amazonGames != null) {
			// Progress is given as a percentage, so 100 reports the achievement as fully complete.
			final float amazonPercentComplete = 100.f;
			amazonGames.getAchievementsClient().updateProgress(achievementName, amazonPercentComplete);
		}
	}

	public static void showAmazonAchievements() {
		if (amazonGames != null) {
		     amazonGames.getAchievementsClient().showAchievementsOverlay();
		     GameActivity.setFocusLost();
		}
	}

	public static void resetAmazonAchievements() {
		if (amazonGames != null) {
		    amazonGames.getAchievementsClient().resetAchievements();
		}
	}

	public static void openSettings() {
		// Broadcast to receivers inside this app only, with no extras.
		final Intent openSettingsIntent = new Intent("com.quaratra.griffin.open_settings");
		openSettingsIntent.setPackage(activity.getPackageName());
		activity.sendBroadcast(openSettingsIntent);
	}
}
