package com.mt.mtframework;

/**
 * Told by MtFileDownloader of a download's progress and of its end.
 */
public interface MtDownloadProgressListener {

	/**
	 * nPercentage ends at 100 once a download has read every byte.
	 */
	public void onProgress(int nPercentage);

	/**
	 * result is 1 on success and 0 on failure; data is null for a download to a file.
	 */
	public void onFinished(Long result, byte[] mDownloadedData, Exception mEx);
}
