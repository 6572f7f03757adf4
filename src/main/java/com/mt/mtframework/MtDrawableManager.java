/*
 * Loads images by URL into Bitmaps and keeps each decoded bitmap in a process-wide cache of soft
 * references keyed by the URL string. fetchBitmap is the blocking path: it checks the cache,
 * downloads through retriveThumbImg, decodes and stores. The three fetch...OnThread methods wrap
 * it for views. Each shows a cached bitmap at once, then starts a thread that runs fetchBitmap and
 * hands the result to a Handler on the calling thread, which sets it as the view's image or
 * background.
 */
package com.mt.mtframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.DataInputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class MtDrawableManager  {
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static MtDrawableManager _instance;
	private HashMap<String, SoftReference<Bitmap>> imageCache;



	private MtDrawableManager() {
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
	}


	public static MtDrawableManager getInstance() {
		if (_instance == null) {
			_instance = new MtDrawableManager();
		}
		return _instance;
	}

	/**
	 * Returns null for a null or empty URL, a failed or empty download, or bytes BitmapFactory
	 * cannot decode. Only a decoded bitmap is cached, so failures are tried again on the next
	 * call.
	 */
	public Bitmap fetchBitmap(String sURL) {
		Bitmap bm;
		byte[] imgArr;
		if(sURL == null)
			return null;
		if (sURL.length() == 0) {
			return null;
		}
		bm = getFromCache(sURL);
		if (bm == null) {

			imgArr = retriveThumbImg(sURL);
			if (imgArr == null) {
				return null;
			}
			if (imgArr.length > 0)
				bm = BitmapFactory.decodeByteArray(imgArr, 0, imgArr.length);
			else {
				return null;
			}

			if (bm != null)
				putInCache(sURL, bm);
		}

		return bm;
	}

	public  void fetchBitmapOnThread(final String sURL,
			final ImageView imageView) {
		Bitmap bitmap = getFromCache(sURL);
		if (bitmap != null) {

			imageView.setImageBitmap(bitmap);
		}
		// The no-argument Handler binds to the calling thread's Looper, so these methods must be
		// called from a thread that has one, such as the UI thread. The message carries the
		// bitmap, or null when the fetch fails.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				Bitmap result = (Bitmap) message.obj;
				imageView.setImageBitmap(result);
			}
		};

		// The thread runs even after a cache hit; fetchBitmap then finds the cached bitmap, and
		// the view is set a second time with it.
		Thread thread = new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = fetchBitmap(sURL);
				Message message = handler.obtainMessage(1, bitmap);
				handler.sendMessage(message);
			}
		};
		thread.start();
	}
	public  void fetchBitmapOnThreadLoading(final String sURL,
			final ImageView imageView, Context context) {
		Bitmap bitmap = getFromCache(sURL);
		if (bitmap != null) {

			imageView.setImageBitmap(bitmap);
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				Bitmap result = (Bitmap) message.obj;
				imageView.setImageBitmap(result);
			}
		};

		// The progress bar is created only to borrow its progress drawable as the view's
		// background while the image loads.
		ProgressBar pb = new ProgressBar(context);

		imageView.setBackgroundDrawable(pb.getProgressDrawable());

		Thread thread = new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = fetchBitmap(sURL);
				Message message = handler.obtainMessage(1, bitmap);
				handler.sendMessage(message);
			}
		};
		thread.start();
	}

	public  void fetchBackgroundBitmapOnThread(final String sURL,
			final ImageView imageView) {
		Bitmap bitmap = getFromCache(sURL);
		if (bitmap != null) {
			Drawable drawable = new BitmapDrawable(bitmap);
			imageView.setBackgroundDrawable(drawable);
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				Bitmap result = (Bitmap) message.obj;
				Drawable drawable = new BitmapDrawable(result);
				imageView.setBackgroundDrawable(drawable);
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = fetchBitmap(sURL);
				Message message = handler.obtainMessage(1, bitmap);
				handler.sendMessage(message);
			}
		};
		thread.start();
	}

	/**
	 * Reads the whole response with 5-second connect and read timeouts and returns its bytes. It
	 * returns null on a timeout or any other exception, and the connection is disconnected in
	 * every case.
	 */
	public static byte[] retriveThumbImg(String imgUrl) {
		HttpURLConnection conn = null;
		String userAgent = null;
		DataInputStream in;
		
		in = null;
		try {
			Log.d("Jordan web image", "image url="+imgUrl);
			URL urlObj =  new URL(imgUrl);
			conn = (HttpURLConnection) urlObj.openConnection();

			if(userAgent != null)
			{
				conn.setRequestProperty("User-Agent", userAgent);
			}
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int chunkUsed = 0, index;
			int CHUNKSIZE = 8192;
			int BUFFERSIZE = 1024;
			byte[] buffer = new byte[BUFFERSIZE];
			byte[] fixedChunk = new byte[CHUNKSIZE];
			
			int bytesRead;
			int spaceLeft = CHUNKSIZE;

			byte[] data;
			ArrayList<byte[]> BufferChunkList = new ArrayList<byte[]>();
			in = new DataInputStream(conn.getInputStream());

			while (true) {

				
				// Reads of up to 1024 bytes are packed into 8192-byte chunks. A read that
				// overflows the current chunk fills it, queues it and starts a new chunk with the
				// rest. With 1024-byte reads, eight reads fill the first chunk, and a ninth read
				// of 808 bytes queues it and leaves 808 bytes in the next chunk.
				if ((bytesRead = in.read(buffer)) == -1) {
					break;

				} else {
					//Seperate 1024 buffer to fill 8k buffer. If 1k buffer does not fill an 8k buffer completely then 
					//copy the rest to next buffer. Add the 8k buffer to buffer list when it is completely filled.

					if(bytesRead > spaceLeft)
					{
						System.arraycopy(buffer, 0, fixedChunk, chunkUsed
								, spaceLeft);
						BufferChunkList.add(fixedChunk);
						fixedChunk = new byte[CHUNKSIZE];
						chunkUsed = bytesRead - spaceLeft;
						System.arraycopy(buffer, spaceLeft, fixedChunk
								, 0, chunkUsed);	
					}
					else
					{
						System.arraycopy(buffer, 0, fixedChunk, chunkUsed, bytesRead);
						chunkUsed = chunkUsed + bytesRead;
					}
					spaceLeft = CHUNKSIZE - chunkUsed;
				}
			}

			in.close();
			// Every queued chunk is full, so the size is the number of chunks times 8192 plus the
			// partial chunk; the example gives 8192 + 808 = 9000 bytes.
			data = new byte[BufferChunkList.size() * CHUNKSIZE + chunkUsed];
			index = 0;
			for(byte[] chunk  : BufferChunkList)
			{
				System.arraycopy(chunk, 0, data, index, CHUNKSIZE);
				index += CHUNKSIZE;
			}
			
			System.arraycopy(fixedChunk, 0, data, index, chunkUsed);
			return data;
		} catch (SocketTimeoutException ste) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		} finally {
			if (null != conn)
				conn.disconnect();
		}
	}
	
	/**
	 * A later bitmap for the same URL replaces the earlier entry.
	 */
	private synchronized void putInCache(String url, Bitmap bitmap) {
		imageCache.put(url, new SoftReference<Bitmap>(bitmap));
	}
	/**
	 * A soft reference can be cleared under memory pressure, so a key that is present may still
	 * yield null and force a new download. The cache is shared by the loading threads, so both
	 * reads and writes hold its lock.
	 */
	private synchronized Bitmap getFromCache(String url) {
		Bitmap resultBitmap = null;

		if (imageCache.containsKey(url)) {
			SoftReference<Bitmap> ref = imageCache.get(url);
			resultBitmap = ref.get();
		} else {
			return resultBitmap;
		}

		return resultBitmap;

	}
}
