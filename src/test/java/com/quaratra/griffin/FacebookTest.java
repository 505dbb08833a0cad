/*
 * Checks PlatformFacebook: login and logout, the attribution id read from a content provider under
 * the Facebook app's authority, graph, FQL, upload and open-graph requests, dialogs, and tracking
 * events sent to a local HTTP server, all read back from the logs and the server.
 */
package com.quaratra.griffin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.quaratra.bluesteel.BluesteelGameActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	/** The Facebook app's attribution provider, as installed on a device that has it. */
	public static class AttributionProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The single aid row is what getAttributionId returns once the provider is installed.
			MatrixCursor cursor = new MatrixCursor(new String[] { "aid" });
			cursor.addRow(new Object[] { "aid-1" });
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private BluesteelGameActivity activity;

	@Before
	public void start() throws Exception {
		// The session field is static and would otherwise bring the previous test's session into
		// this one.
		PlatformFacebook.session = null;
		com.facebook.a.e.grantLogin(null);
		activity = Host.start();
	}

	private static void installFacebookApp() {
		// Registered only for the current test, so tests that skip this see no Facebook app.
		Robolectric.setupContentProvider(AttributionProvider.class, "com.facebook.katana.provider.AttributionIdProvider");
	}

	@Test
	public void authorizeLogsInKeepsTheTokenAndLogsOut() throws Exception {
		PlatformFacebook.authorize("fb-app", false);
		PlatformFacebook.authorize("fb-app", true);
		// Without a token, both calls answer with id 0, an empty body and false; index 0 holds an
		// earlier engine line.
		assertEquals(Arrays.asList("handleResponse(0, , false)", "handleResponse(0, , false)"), Host.engine().subList(1, 3));

		com.facebook.a.e.grantLogin("token-1");
		PlatformFacebook.authorize("fb-app", true);
		assertTrue(PlatformFacebook.isSessionValid());
		assertEquals("token-1", PlatformFacebook.getAccessToken());
		com.facebook.a.e.grantLogin(null);
		PlatformFacebook.session = null;
		PlatformFacebook.authorize("fb-app", false);
		// The earlier authorize with token-1 and this one, made after the session field was
		// cleared, both answer true.
		assertEquals(Arrays.asList("handleResponse(0, , true)", "handleResponse(0, , true)"), Host.engine().subList(3, 5));

		// The activity passes this on to authorizeCallback with the request code and RESULT_OK,
		// which is -1.
		activity.onActivityResult(32665, Activity.RESULT_OK, null);
		assertTrue(Host.log("Facebook").contains("authorizeCallback 32665 -1"));
		PlatformFacebook.logout();
		assertFalse(PlatformFacebook.isSessionValid());
		assertNull(activity.getPreferences(0).getString("access_token", null));
		// After logout the app id is still not the "fb-app" that was given to authorize.
		assertEquals("000000000000000", PlatformFacebook.getFacebookAppId());
	}

	@Test
	public void attributionIdComesFromTheFacebookApp() throws Exception {
		// Without the provider the attribution id is an empty string, not null.
		assertEquals("", PlatformFacebook.getAttributionId());
		installFacebookApp();
		assertEquals("aid-1", PlatformFacebook.getAttributionId());
		PlatformFacebook.publishInstall();
		assertTrue(Host.log("Facebook").contains("publishInstall 000000000000000 com.quaratra.bluesteel"));
	}

	@Test
	public void graphRequestsAnswerTheEngineWithTheirIds() throws Exception {
		com.facebook.a.e.grantLogin("token-1");
		PlatformFacebook.authorize("fb-app", true);
		// A real PNG file on disk for uploadImage to read.
		File image = new File(PlatformUtils.getStorageDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		PlatformFacebook.requestGraph("me", 1);
		PlatformFacebook.requestLikeForAppId("42", 2);
		PlatformFacebook.requestFqlQuerty("SELECT 1", 3);
		PlatformFacebook.requestFqlQuery("SELECT 2", 4);
		PlatformFacebook.uploadImage(image.getPath(), "note", 5);
		PlatformFacebook.requestGraphForFriends(6);
		PlatformFacebook.requestGraphForFriendsWithFields("me/friends?fields=name", 7);
		PlatformFacebook.requestGraphForFriendsInfoWithFields("name", 0, 0, 8);
		PlatformFacebook.callOGAction("me/game:beat", new ArrayList<>(Arrays.asList("boss")), new ArrayList<>(Arrays.asList("dragon")), 9);
		PlatformFacebook.callOGAction("me/game:win", "{\"level\":\"3\"}", 10);
		PlatformFacebook.requestGraphBatch("[]", 11);
		// With no attribution id available, this returns false and never answers id 12.
		assertFalse(PlatformFacebook.sendAttributionId("123", 12));
		PlatformFacebook.requestPostToFeed("me", "hi", "link", "name", "caption", "picture", "app", 13);
		PlatformFacebook.requestNotifications(14);
		PlatformFacebook.deleteNotification("1_2", 15);

		// Each id from 1 to 15 except 12 must get a handleResponse whose body is a JSON object and
		// whose last argument is true.
		for (int id = 1; id <= 15; id++) {
			String start = "handleResponse(" + id + ", {";
			assertEquals(id != 12, Host.engine().stream().anyMatch(line -> line.startsWith(start) && line.endsWith(", true)")));
		}
		// The like request goes to <appId>/Likes with GET, with the slash escaped in the JSON;
		// deleteNotification sends DELETE to the notification's id.
		assertTrue(Host.engine().stream().anyMatch(line -> line.startsWith("handleResponse(2, {\"path\":\"42\\/Likes\",\"method\":\"GET\"")));
		assertTrue(Host.engine().stream().anyMatch(line -> line.startsWith("handleResponse(15, {\"path\":\"1_2\",\"method\":\"DELETE\"")));
		installFacebookApp();
		assertTrue(PlatformFacebook.sendAttributionId("123", 16));
	}

	@Test
	public void dialogsReportTheirCloseToTheEngine() throws Exception {
		PlatformFacebook.authorize("fb-app", false);
		PlatformFacebook.showAppRequestDialog("fb-app", "Play with me", "data", true);
		PlatformFacebook.showTargetedAppRequestDialog("fb-app", "Play with me", "data", "1,2");
		PlatformFacebook.showTargetedFeedDialog("fb-app", "2", "Beat this", "link", "img");

		// Index 0 is the start line and index 1 the authorize answer, so the three closes sit at 2
		// to 4.
		assertEquals(Arrays.asList("handleDialogClosed(1)", "handleDialogClosed(1)", "handleDialogClosed(1)"), Host.engine().subList(2, 5));
	}

	@Test
	public void trackingEventsGoToTheTrackingServerUnlessIncomplete() throws Exception {
		BlockingQueue<String> requests = new LinkedBlockingQueue<>();
		HttpServer server = Host.serve(exchange -> {
			requests.add(exchange.getRequestURI().toString());
			Host.reply(exchange, 200, new byte[0]);
		});
		try {
			PlatformUtils.setStringPreference("tracking_url", Host.url(server, "/event"));
			// These calls lack a user (blank counts), a type or a name, and install has no
			// attribution yet; the empty final poll shows none of them sent anything.
			PlatformFacebook.trackNanigansEvent(" ", "purchase", "gems");
			PlatformFacebook.trackNanigansEvent("user1", "", "gems");
			PlatformFacebook.trackNanigansEvent("user1", "purchase", null);
			PlatformFacebook.trackNanigansEvent("user1", "install", "game");
			PlatformFacebook.trackNanigansEvent("user1", "purchase", "gems", "10");
			// Extra arguments go out as value[] (encoded as %5B%5D), and there is no attribution
			// parameter while the Facebook app is absent.
			assertEquals("/event?app_id=000000000000000&type=purchase&name=gems&uid=user1&value%5B%5D=10", requests.poll(5, TimeUnit.SECONDS));

			installFacebookApp();
			PlatformFacebook.trackNanigansEvent("user1", "install", "game");
			assertEquals("/event?app_id=000000000000000&type=install&name=game&uid=user1&attribution=aid-1", requests.poll(5, TimeUnit.SECONDS));
			assertNull(requests.poll(200, TimeUnit.MILLISECONDS));
		} finally {
			server.stop(0);
		}
	}
}
