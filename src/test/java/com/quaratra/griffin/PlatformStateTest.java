/*
 * Checks PlatformUtils' persistent state after Host.start(): typed preferences, the JSON device
 * info with its stable id and run counters, and the storage and bundle directories. The run
 * counters grow with each start, so a second Host.start() within the same test sees 2.
 */
package com.quaratra.griffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaratra.bluesteel.BluesteelGameActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformStateTest {
	@Test
	public void preferencesKeepValuesAndMissingKeysReadEmpty() throws Exception {
		Host.start();
		PlatformUtils.setBooleanPreference("flag", true);
		PlatformUtils.setStringPreference("name", "blue");

		assertTrue(PlatformUtils.getBooleanPreference("flag"));
		assertEquals("blue", PlatformUtils.getStringPreference("name"));
		assertFalse(PlatformUtils.getBooleanPreference("missing"));
		// Missing keys read as false and as the empty string, not as null.
		assertEquals("", PlatformUtils.getStringPreference("missing"));
	}

	@Test
	public void deviceInfoReportsTheDeviceKeepsItsIdAndCountsRuns() throws Exception {
		Host.start();
		JSONObject info = new JSONObject(PlatformUtils.getDeviceInfo());

		assertEquals("android", info.getString("os_type"));
		assertEquals("com.quaratra.bluesteel", info.getString("appid"));
		assertEquals("1.0", info.getString("software_version"));
		// Both counters are 1 on the first start. The later start in this test raises both to 2,
		// since the version stays the same.
		assertEquals(1, info.getInt("run_number"));
		assertEquals(1, info.getInt("run_number_this_version"));
		// device_id and identifier_type mirror the identifier preferences, which is why the id
		// stays the same across starts.
		assertEquals(PlatformUtils.getStringPreference("identifier"), info.getString("device_id"));
		assertEquals(PlatformUtils.getStringPreference("identifier_type"), info.getString("identifier_type"));
		// No install referrer has been received, so referrer_str is empty.
		assertEquals("", info.getJSONObject("android_identifiers").getString("referrer_str"));
		assertFalse(info.has("error"));

		Host.start();
		JSONObject again = new JSONObject(PlatformUtils.getDeviceInfo());
		assertEquals(2, again.getInt("run_number"));
		assertEquals(2, again.getInt("run_number_this_version"));
		assertEquals(info.getString("device_id"), again.getString("device_id"));
	}

	@Test
	public void storedDeviceIdWinsAndAFailingFieldLandsUnderError() throws Exception {
		Host.start();
		PlatformUtils.setStringPreference("identifier", "stored-id");
		PlatformUtils.setStringPreference("identifier_type", "ANDROID_ID");
		assertEquals("stored-id", new JSONObject(PlatformUtils.getDeviceInfo()).getString("device_id"));

		// An unknown identifier type makes only the device_id field fail. That field is left out
		// and error names the type, while fields such as os_type are still filled.
		PlatformUtils.setStringPreference("identifier_type", "NO_SUCH_TYPE");
		JSONObject info = new JSONObject(PlatformUtils.getDeviceInfo());
		assertFalse(info.has("device_id"));
		assertTrue(info.getString("error").contains("NO_SUCH_TYPE"));
		assertEquals("android", info.getString("os_type"));
	}

	@Test
	public void storageDirsAndCacheMarker() throws Exception {
		BluesteelGameActivity activity = Host.start();
		String storage = PlatformUtils.getStorageDir();

		assertEquals(activity.getApplicationInfo().sourceDir, PlatformUtils.getBundleDir());
		// Answers false for the storage dir itself. A new subfolder answers true and receives a
		// .nomedia marker.
		assertFalse(PlatformUtils.createCacheDir(storage));
		assertTrue(PlatformUtils.createCacheDir(storage + "/cache"));
		assertTrue(new File(storage + "/cache/.nomedia").exists());
	}
}
