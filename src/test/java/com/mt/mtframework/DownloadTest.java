/*
 * Tests MtDrawableManager, MtFileDownloader and MtImageView against a local HTTP server that each
 * test starts on a free port and stops afterwards. The server counts requests per path, so tests
 * can prove caching by those counts. It sends bodies in 1000-byte pieces, so downloads span
 * several reads. Recorder captures what the listener receives in the memory, file and failure
 * cases.
 */
package com.mt.mtframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.zalretia.heyvendor.StandIn;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	HttpServer server;
	String base;
	/**
	 * A concurrent map, because the server handler updates counts on its own thread while the test
	 * thread reads them.
	 */
	Map<String, Integer> requests = new ConcurrentHashMap<>();
	byte[] png, data = new byte[20000];
	Activity activity;

	/** Serves a PNG, 20000 bytes written 1000 at a time, and a 404, on 127.0.0.1. */
	@Before
	public void startServer() throws Exception {
		png = Files.readAllBytes(Path.of("stubs/images/rx1.png"));
		for (int i = 0; i < data.length; i++) {
			// The i/251 term shifts the pattern by one every 251 bytes, so byte i and byte i+256
			// always differ and a chunk landing in the wrong place cannot still match.
			data[i] = (byte) (i * 7 + i / 251);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			requests.merge(path, 1, Integer::sum);
			// Any path starting with /image gets the PNG, so /image1 and /image2 are counted
			// separately. Every other path except /data gets a 404.
			byte[] body = path.startsWith("/image") ? png : path.equals("/data") ? data : null;
			// A length of -1 sends the 404 with no body, and the loop below then writes nothing.
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				for (int i = 0; body != null && i < body.length; i += 1000) {
					out.write(body, i, Math.min(1000, body.length - i));
					out.flush();
				}
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Records what a downloader reports. */
	static class Recorder implements MtDownloadProgressListener {
		List<Integer> progress = new ArrayList<>();
		Long result;
		byte[] data;
		Exception ex;

		public void onProgress(int nPercentage) {
			progress.add(nPercentage);
		}

		public void onFinished(Long result, byte[] data, Exception ex) {
			this.result = result;
			this.data = data;
			this.ex = ex;
		}
	}

	@Test
	public void drawableManagerLoadsAnImageViewAndCachesTheBitmap() {
		ImageView view = new ImageView(activity);
		MtDrawableManager.getInstance().fetchBitmapOnThread(base + "/image1", view);
		StandIn.waitFor(() -> view.getDrawable() != null);
		assertEquals(160, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		// The image is 160 by 120. A count of one request after both calls shows that fetchBitmap
		// answered from the cache.
		assertEquals(120, MtDrawableManager.getInstance().fetchBitmap(base + "/image1").getHeight());
		assertEquals(1, (int) requests.get("/image1"));
	}

	@Test
	public void drawableManagerAnswersNullForNoUrlOrAFailedFetchAndCachesNothing() {
		MtDrawableManager manager = MtDrawableManager.getInstance();
		assertNull(manager.fetchBitmap(null));
		assertNull(manager.fetchBitmap(""));
		assertNull(manager.fetchBitmap(base + "/missing"));
		assertNull(manager.fetchBitmap(base + "/missing"));
		// Two requests for /missing show that a failed fetch leaves nothing cached, so each call
		// goes to the server again.
		assertEquals(2, (int) requests.get("/missing"));
		assertArrayEquals(data, MtDrawableManager.retriveThumbImg(base + "/data"));
	}

	@Test
	public void imageViewShowsTheProgressThenTheImage() {
		MtImageView view = new MtImageView(activity);
		new MtFileDownloader(view).execute(base + "/image2");
		StandIn.waitFor(() -> view.mStatusText.getVisibility() == View.INVISIBLE);
		// The status text must end at 100% and then be hidden, with the downloaded image shown.
		assertEquals("100%", view.mStatusText.getText().toString());
		assertEquals(160, ((BitmapDrawable) view.mImageView.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void downloadsAcrossChunksToMemoryAndToAFile() throws Exception {
		Recorder memory = new Recorder();
		new MtFileDownloader(memory).execute(base + "/data");
		StandIn.waitFor(() -> memory.result != null);
		assertEquals(1L, (long) memory.result);
		assertArrayEquals(data, memory.data);
		// Only the last progress value is checked; the earlier ones depend on how the 20000 bytes
		// were read.
		assertEquals(100, (int) memory.progress.get(memory.progress.size() - 1));

		File file = File.createTempFile("download", ".bin");
		Recorder disk = new Recorder();
		new MtFileDownloader(disk, file.getPath()).execute(base + "/data");
		StandIn.waitFor(() -> disk.result != null);
		assertEquals(1L, (long) disk.result);
		// When downloading to a file the listener gets null data, so the file holds the only copy.
		assertNull(disk.data);
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void aFailedDownloadReportsItsError() {
		Recorder failed = new Recorder();
		new MtFileDownloader(failed).execute(base + "/missing");
		StandIn.waitFor(() -> failed.result != null);
		assertEquals(0L, (long) failed.result);
		// The 404 must reach the listener as a FileNotFoundException with result 0.
		assertTrue(failed.ex instanceof java.io.FileNotFoundException);

		MtImageView view = new MtImageView(activity);
		new MtFileDownloader(view).execute(base + "/missing");
		StandIn.waitFor(() -> view.mStatusText.getText().length() > 0);
		// With an MtImageView as the listener, the same failure becomes this message.
		assertEquals("Error fetching content!", view.mStatusText.getText().toString());
	}
}
