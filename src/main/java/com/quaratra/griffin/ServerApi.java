/*
 * Posts a string body with the shared HttpManager client and returns the response only for status
 * 200, after passing it to HttpManager.wrapResponseEntityDecompression. Any other status, and any
 * IOException while building or sending the request, becomes a GriffinException, so callers get
 * either a 200 response or an exception.
 */
package com.quaratra.griffin;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public final class ServerApi {
	public static HttpResponse postForm(String url, String jsonData) throws GriffinException {
		HttpPost httpPost = new HttpPost(url);
		HttpResponse response = null;
		
		try {
            // The StringEntity constructor declares UnsupportedEncodingException, a subclass of
            // IOException, which the catch turns into GriffinException.
            httpPost.setEntity(new StringEntity(jsonData));

            httpPost.setHeader("Content-Type",
                    "application/x-www-form-urlencoded");
            httpPost.setHeader("Accept-Encoding", "gzip");
		} catch (IOException e) {
			throw new GriffinException("server error", e);
		}

        try {
            response = HttpManager.getInstance().httpClient.execute(httpPost);

            final StatusLine statusLine = response.getStatusLine();
            final int statusCode = statusLine.getStatusCode();

            if (statusCode >= 400) {
                String message = "HTTP POST response " + statusCode
                        + " (\"" + statusLine.getReasonPhrase() + "\") for "
                        + url;

                Log.e("ServerApi", message);
            }

            // Every status other than 200 fails, including 201 or 204. The body is consumed first
            // so the connection is released before the throw.
            if (statusCode != HttpStatus.SC_OK) {
                EntityUtils.consume(response.getEntity());
                throw new GriffinException(statusCode, statusLine.getReasonPhrase());
            }

            HttpManager.wrapResponseEntityDecompression(response);
        } catch (IOException e) {
            throw new GriffinException("server error", e);
        }
        
        return response;
	}
}
