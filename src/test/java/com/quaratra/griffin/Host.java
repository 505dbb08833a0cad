/*
 * Every test starts the game through start, which keeps the ActivityController in a static field
 * for lifecycle calls and, on the next start, calls a_2.b with the previous game's observer. The
 * rest reads Robolectric's log by tag and runs a loopback HTTP server whose url tests store in
 * preferences.
 */
package com.quaratra.griffin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.quaratra.bluesteel.BluesteelGameActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.stream.Collectors;

import net.robotmedia.billing.a_2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: plays the Android host, serves HTTP on 127.0.0.1 and reads the logs. */
final class Host {
	/**
	 * It is static so that the next start can reach the last game, and tests also drive pause,
	 * focus and new intents through it.
	 */
	static ActivityController<BluesteelGameActivity> controller;

	/** Starts the game as the launcher does, with storage mounted and permissions granted. */
	static BluesteelGameActivity start(Intent intent) throws Exception {
		// the store stand-in's observers outlive a test: the game an earlier test left stops observing
		if (controller != null) {
			a_2.b(controller.get().billingObserver);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		// Runs the full launch order up to window focus, then idles so that work posted during
		// start has run before the test looks.
		controller = Robolectric.buildActivity(BluesteelGameActivity.class, intent)
				.create().start().postCreate(null).resume().visible().windowFocusChanged(true);
		idle();
		return controller.get();
	}

	static BluesteelGameActivity start() throws Exception {
		return start(null);
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** What the engine stand-in received. */
	static List<String> engine() {
		return log("GameEngine");
	}

	static List<String> log(String tag) {
		// Returns only the message texts for one tag, in the order they were logged.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	static HttpServer serve(HttpHandler handler) throws IOException {
		// Port 0 lets the system pick a free port, and url reads it back.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	static String url(HttpServer server, String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		// For HttpServer, a length of -1 means no body, while 0 would mean a chunked body.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
