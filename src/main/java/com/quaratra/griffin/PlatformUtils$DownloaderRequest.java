/*
 * Runs one blocking download through PlatformUtils.downloadUrl on whatever thread executes it, and
 * keeps the outcome in success and statusCode. The result is reported through the native
 * doCallback, and callback holds the value passed in by downloadUrlAsync.
 */
package com.quaratra.griffin;

class PlatformUtils$DownloaderRequest implements CallbackRunnable  {

	private final String	url;
	private final String	targetPath;
	private final long		callback;

	private boolean			success;
	private int				statusCode;

	@Override
	public native void doCallback();

	PlatformUtils$DownloaderRequest(String url, String targetPath, long callback) {
		this.url = url;
		this.callback = callback;
		this.targetPath = targetPath;
	}

	@Override
	public void run() {
		PlatformUtils.traceEntry();
		DownloadResult result = PlatformUtils.downloadUrl(url, targetPath);
		success = result.succeeded;
		statusCode = result.httpStatus;
		PlatformUtils.traceExit();
	}
}
