/*
 * Downloads a URL to a path with the shared HttpManager client and reports the outcome as a
 * DownloadResult instead of throwing. The body is written to a temporary file in the destination's
 * directory and renamed into place only after a 2xx status, so an interrupted write never sits
 * under the final name. The finally block consumes the entity once a response exists.
 */
package com.quaratra.griffin;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

public final class FileDownloader {
	public static DownloadResult downloadFile(String url, String destinationPath) {
		URI uri = null;

		try {
			// The multi-argument URI constructor quotes characters such as spaces, which a plain
			// new URI(url) would reject.
			URL urlUrl = new URL(url);

			uri = new URI(urlUrl.getProtocol(), urlUrl.getUserInfo(),
					urlUrl.getHost(), urlUrl.getPort(), urlUrl.getPath(),
					urlUrl.getQuery(), urlUrl.getRef());
		} catch (Exception e) {
			e.printStackTrace();
		}

		DownloadResult result = new DownloadResult();

		final String logPrefix = "FileLoader.getFile(\"" + url + "\"):";
		File tmp = null;
		HttpResponse response = null;

		try {
			try {
				HttpGet httpGet = new HttpGet(uri);

				response = HttpManager.getInstance().httpClient.execute(httpGet);

				final StatusLine statusLine = response.getStatusLine();
				final int statusCode = statusLine.getStatusCode();

				result.httpStatus = statusCode;

				// Statuses of 400 and above are only logged. Writing depends on the 2xx check
				// below, so a 304, for example, gives succeeded false without a log line.
				if (statusCode >= 400) {
					String message = "HTTP GET response " + statusCode + " (\""
							+ statusLine.getReasonPhrase() + "\") for " + url;

					Log.e("FileLoader", message);
				}

				if (statusCode >= 200 && statusCode < 300) {
					File finalDestination = new File(destinationPath);

					// Download to a temp file next to the destination, then rename it into place.
					tmp = File.createTempFile("griffin_", null,
							finalDestination.getParentFile());

					FileOutputStream tmpOutputStream = new FileOutputStream(tmp);

					try {
						response.getEntity().writeTo(tmpOutputStream);
					} finally {
						tmpOutputStream.close();
					}

					// renameTo reports failure by returning false rather than throwing, so the
					// temp file is deleted here.
					result.succeeded = tmp.renameTo(finalDestination);

					if (!result.succeeded) {
						if (!tmp.delete()) {
							Log.e("FileLoader",
									"failed to cleanup temp file while handling rename failure: "
											+ tmp.getPath());
						}
					}
				} else {
					result.succeeded = false;
				}
			} catch (Exception e) {
				PlatformUtils.logException(e, logPrefix);

				// tmp is still null when the failure happened before the temp file was created,
				// for example inside execute.
				if (tmp != null) {
					if (!tmp.delete()) {
						Log.e("FileLoader",
								"failed to cleanup temp file while handling exception: "
										+ tmp.getPath());
					}
				}
			}
		} finally {
			if (response != null) {
				try {
					response.getEntity().consumeContent();
				} catch (IOException e) {
					PlatformUtils.logException(e, logPrefix);
				}
			}
		}

		return result;
	}
}
