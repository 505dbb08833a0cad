package com.quaratra.bluesteel;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): launches the game in Robolectric doing only the Android host's part, and
 * prints the Android log to the console. Not part of the test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application application = RuntimeEnvironment.getApplication();
		String packageName = application.getPackageName();
		Shadows.shadowOf(application).grantPermissions(application.getPackageManager()
				.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions);

		Robolectric.buildActivity(BluesteelGameActivity.class)
				.create().start().postCreate(null).resume().visible().windowFocusChanged(true);
		ShadowLooper.idleMainLooper();

		File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName);
		System.out.println("data dir " + dataDir + ": " + Arrays.toString(dataDir.list()));
	}
}
