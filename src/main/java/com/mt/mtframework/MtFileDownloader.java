/*
 * Downloads one or more URLs on a background AsyncTask thread, either into memory or, with the
 * path constructor, by streaming to a single file. While reading, it publishes integer percentages
 * when the content length is known. onPostExecute hands the listener the result, the in-memory
 * bytes and the last captured exception.
 */
package com.mt.mtframework;

import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MtFileDownloader extends AsyncTask<String, Integer, Long> {
	MtDownloadProgressListener mProgressListener;
	/**
	 * Holds the last error from any URL. Errors are caught and stored rather than thrown, and a
	 * later success does not clear this field.
	 */
	public Exception mEx;
	/**
	 * Stays null in file mode; in memory mode it holds the bytes of the latest successful URL.
	 */
	byte[] mDownloadedData;
	boolean mDownloadToFile;
	String mFilePath;

	public MtFileDownloader(MtDownloadProgressListener progressListener) {
		mProgressListener = progressListener;
		mDownloadToFile = false;
	}

	public MtFileDownloader(MtDownloadProgressListener progressListener,
			String mFilePath) {
		mProgressListener = progressListener;
		mDownloadToFile = true;
		this.mFilePath = mFilePath;
	}

	/**
	 * Each URL overwrites the value, so the task returns 1 if the last URL succeeded and 0 if it
	 * failed, not a byte count. In file mode, every URL writes to the same path.
	 */
	protected Long doInBackground(String... urls) {
		int count = urls.length;
		long totalSize = 0;
		for (int i = 0; i < count; i++) {
			if (!mDownloadToFile) {
				totalSize = downloadFile(urls[i]);
			} else {
				totalSize = downloadFileToPath(urls[i]);

			}
		}
		
		return totalSize;
	}

	/**
	 * Uses 20-second connect and read timeouts and returns 1 only after the whole body has been
	 * assembled into mDownloadedData.
	 */
	private int downloadFile(String sUrl) {
		int returnValue = 0;
		HttpURLConnection conn = null;

		try {
			URL url;
			url = new URL(sUrl);

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20000);

			conn.setReadTimeout(20000);

			int chunkUsed = 0, index;
			int CHUNKSIZE = 8192;
			int BUFFERSIZE = 1024;
			byte[] buffer = new byte[BUFFERSIZE];
			byte[] fixedChunk = new byte[CHUNKSIZE];

			int bytesRead;
			int spaceLeft = CHUNKSIZE;

			byte[] data;
			ArrayList<byte[]> BufferChunkList = new ArrayList<byte[]>();
			// The content length is -1 when the server does not send it, and then no percent is
			// published.
			int nFileSize = conn.getContentLength();
			DataInputStream in = new DataInputStream(conn.getInputStream());
			int nTotalBytesRead = 0;

			// Collect the 1K reads into full 8K chunks; the last, partly
			// filled chunk is appended after the loop.
			while (true) {

				bytesRead = in.read(buffer);
				if (bytesRead == -1) {
					break;
				} else {

					if (bytesRead > spaceLeft) {
						System.arraycopy(buffer, 0, fixedChunk, chunkUsed, spaceLeft);
						BufferChunkList.add(fixedChunk);
						fixedChunk = new byte[CHUNKSIZE];
						chunkUsed = bytesRead - spaceLeft;
						System.arraycopy(buffer, spaceLeft, fixedChunk, 0, chunkUsed);
					} else {
						System.arraycopy(buffer, 0, fixedChunk, chunkUsed, bytesRead);
						chunkUsed = chunkUsed + bytesRead;
					}
					spaceLeft = CHUNKSIZE - chunkUsed;

					nTotalBytesRead += bytesRead;
					// Progress is the share of bytes read so far, truncated to an int: 512 of 2048
					// bytes gives 25.
					if (nFileSize > 0)
						publishProgress((int) (((float) nTotalBytesRead / nFileSize) * 100));
				}
			}

			if (in != null)
				in.close();
			data = new byte[BufferChunkList.size() * CHUNKSIZE + chunkUsed];
			index = 0;

			for (byte[] chunk : BufferChunkList) {
				System.arraycopy(chunk, 0, data, index, CHUNKSIZE);
				index += CHUNKSIZE;
			}

			System.arraycopy(fixedChunk, 0, data, index, chunkUsed);
			mDownloadedData = data;
			returnValue = 1;
		} catch (MalformedURLException ex) {
			mEx = ex;
		}

		catch (IOException ex) {
			mEx = ex;
		} catch (OutOfMemoryError ex) {
			// An OutOfMemoryError from large buffers is wrapped so that it reaches the listener as
			// an Exception.
			mEx = new Exception(ex);
		} finally {
			// Disconnecting also closes the input stream on an error path.
			if (conn != null)
				conn.disconnect();
		}
		return returnValue;
	}

	/**
	 * Writes each read straight to the file, so memory use stays at one 1024-byte buffer whatever
	 * the download's size.
	 */
	private int downloadFileToPath(String sUrl) {
		int returnValue = 0;
		HttpURLConnection conn = null;
		OutputStream output = null;

		try {
			URL url;
			url = new URL(sUrl);

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20000);

			conn.setReadTimeout(20000);

			int bytesRead;
			int BUFFERSIZE = 1024;
			byte[] buffer = new byte[BUFFERSIZE];

			int nFileSize = conn.getContentLength();
			DataInputStream in = new DataInputStream(conn.getInputStream());
			int nTotalBytesRead = 0;
			// FileOutputStream creates the file at mFilePath, or truncates it if it exists.
			output = new FileOutputStream(mFilePath);
			while (true) {

				bytesRead = in.read(buffer, 0, buffer.length);
				if (bytesRead == -1) {
					break;
				} else {
					output.write(buffer, 0, bytesRead);				
				}
				nTotalBytesRead += bytesRead;
				if (nFileSize > 0)
					publishProgress((int) (((float) nTotalBytesRead / nFileSize) * 100));
			}

			if (in != null)
				in.close();
			returnValue = 1;
			output.close();
		} catch (MalformedURLException ex) {
			mEx = ex;
		}

		catch (Exception ex) {
			mEx = ex;
		} finally {
			// The file and the connection are closed on the error paths too.
			try {
				if (output != null)
					output.close();
			} catch (IOException ex) {
				mEx = ex;
			}
			if (conn != null)
				conn.disconnect();
		}
		return returnValue;
	}

	/**
	 * AsyncTask runs this method and onPostExecute on the UI thread, so the listener may touch
	 * views.
	 */
	protected void onProgressUpdate(Integer... progress) {
		if (mProgressListener != null)
			mProgressListener.onProgress(progress[0]);
	}

	protected void onPostExecute(Long result) {
		if (mProgressListener != null)
			mProgressListener.onFinished(result, mDownloadedData, mEx);
	}

}
