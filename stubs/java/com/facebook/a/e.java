// Stand-in for the Facebook SDK's session (Facebook is not reached): keeps the token and its
// expiry. Login answers as a user who closed the login, unless a test's own call to grantLogin
// gave a token; dialogs complete with their params.
package com.facebook.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;

public class e {
	private static String grantedToken;
	private final String appId;
	private String accessToken;
	private long expires;

	public e(String appId) {
		this.appId = appId;
	}

	/** Test hook: the token the next logins grant (null: the user closes the login). */
	public static void grantLogin(String token) {
		grantedToken = token;
	}

	public String c() {
		return accessToken;
	}

	public void a(String token) {
		accessToken = token;
	}

	public long d() {
		return expires;
	}

	public void a(long expiresAt) {
		expires = expiresAt;
	}

	/** Valid: a token is set and not expired (0 never expires). */
	public boolean b() {
		return accessToken != null && (expires == 0 || System.currentTimeMillis() < expires);
	}

	/** Logs out: clears the token and expiry. */
	public String a() throws MalformedURLException, IOException {
		accessToken = null;
		expires = 0;
		Log.i("Facebook", "logout " + appId);
		return "true";
	}

	/** Login with the permissions. */
	public void a(Activity activity, String[] permissions, g listener) {
		Log.i("Facebook", "authorize " + appId + " " + String.join(",", permissions));
		if (grantedToken == null) {
			listener.a();
			return;
		}
		accessToken = grantedToken;
		expires = System.currentTimeMillis() + 3600 * 1000L;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.a(values);
	}

	/** Shows the dialog for the action. */
	public void a(Activity activity, String action, Bundle params, g listener) {
		Log.i("Facebook", "dialog " + action + " " + params);
		listener.a(params);
	}

	/** The login activity's result. */
	public void a(int requestCode, int resultCode, Intent data) {
		Log.i("Facebook", "authorizeCallback " + requestCode + " " + resultCode);
	}
}
