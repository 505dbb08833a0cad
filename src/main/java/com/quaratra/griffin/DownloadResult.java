/*
 * Outcome of FileDownloader.downloadFile; httpStatus stays 0 when no status was read.
 */
package com.quaratra.griffin;

public final class DownloadResult {
	public boolean succeeded;
	public int httpStatus;
}
