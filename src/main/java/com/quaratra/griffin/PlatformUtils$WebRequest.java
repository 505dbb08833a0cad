/*
 * Performs one form post through PlatformUtils.webRequest on whatever thread executes it, and
 * keeps the outcome in fields. body gets the response text read as UTF-8, checksum gets the
 * x-tc-digest header value, and success is true only for status 200. The result is reported
 * through the native doCallback, and callback and requestId hold the values passed in by
 * webRequestAsync.
 */
package com.quaratra.griffin;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

class PlatformUtils$WebRequest implements CallbackRunnable {
	private final String	url;
	private final String	request;
	private final long		callback;
	private boolean			success;
	private String			body;
	private String			checksum;
	private int				requestId;

	@Override
	public native void doCallback();

	PlatformUtils$WebRequest(String url, String request, long callback, int requestId) {
		this.url = url;
		this.request = request;
		this.callback = callback;
		this.requestId = requestId;
		// Both start as empty strings, so a null response leaves them empty rather than null.
		this.checksum = "";
		this.body = "";
	}

	@Override
	public void run() {
		PlatformUtils.traceEntry();

		try {
			// webRequest returns null when the post fails, and the else branch handles that case.
			HttpResponse response = PlatformUtils.webRequest(url, request);
			if (response != null) {
				InputStream in = response.getEntity().getContent();
				try {
					body = PlatformUtils.streamToString(in);
				}
				finally {
					in.close();
				}
				
				Header headerDigest = response.getFirstHeader("x-tc-digest");
				if (headerDigest != null) {
					this.checksum = headerDigest.getValue();
				}
				
				int code = response.getStatusLine().getStatusCode();
				// Only 200 counts as success. A 404 still has its body and digest recorded, but
				// success stays false.
				success = (code == HttpStatus.SC_OK);
			} else {
				success = false;
			}

			PlatformUtils.traceExit();
		}
		catch (IOException e) {
			// A partial body from a failed read may remain.
			success = false;
			PlatformUtils.logException(e, "server error");
			PlatformUtils.traceExit();
		}
	}
}
