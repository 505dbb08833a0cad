// Stand-in for the Facebook SDK's request runner (the Graph API is not reached): every request
// answers the listener, on the calling thread, with JSON echoing path, method and params.
package com.facebook.a;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
	public a(e session) {
	}

	public void a(String graphPath, c listener, Object state) {
		a(graphPath, new Bundle(), "GET", listener, state);
	}

	public void a(String graphPath, Bundle params, c listener, Object state) {
		a(graphPath, params, "GET", listener, state);
	}

	/** An old REST API request: params name the method. */
	public void a(Bundle params, c listener, Object state) {
		a(null, params, "GET", listener, state);
	}

	public void a(String graphPath, Bundle params, String httpMethod, c listener, Object state) {
		try {
			JSONObject json = new JSONObject();
			json.put("path", graphPath);
			json.put("method", httpMethod);
			JSONObject echoed = new JSONObject();
			for (String key : params.keySet()) {
				echoed.put(key, String.valueOf(params.get(key)));
			}
			json.put("params", echoed);
			listener.a(json.toString(), state);
		} catch (JSONException ex) {
			throw new RuntimeException(ex);
		}
	}
}
