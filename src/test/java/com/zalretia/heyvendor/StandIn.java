package com.zalretia.heyvendor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * As a test rule, starts the backend stand-in of stubs/ afresh on 127.0.0.1:81 for each test and
 * stops it after; waitFor waits on the app's threads.
 */
public final class StandIn extends ExternalResource {

	@Override
	protected void before() throws Exception {
		start();
	}

	@Override
	protected void after() {
		try {
			stop();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static Process process;

	static void start() throws Exception {
		stop();
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/Backend.java", "81", "stubs/data.tsv").inheritIO().start();
		waitFor(() -> {
			try (Socket socket = new Socket("127.0.0.1", 81)) {
				return true;
			} catch (IOException e) {
				return false;
			}
		});
	}

	static void stop() throws InterruptedException {
		if (process != null) {
			process.destroy();
			process.waitFor();
			process = null;
		}
	}

	/** Runs the main looper until the condition holds, as the app's background calls end. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			if (Looper.myLooper() == Looper.getMainLooper()) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}
}
